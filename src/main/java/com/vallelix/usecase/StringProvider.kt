package com.vallelix.usecase

import android.content.Context

/** Gives view models the app's strings. */
class StringProvider(val context: Context)
