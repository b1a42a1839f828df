/*
 * Shorthand for the LayoutInflater that belongs to a context.
 */
package com.vallelix.extensions

import android.content.Context
import android.view.LayoutInflater

fun Context.getInflater(): LayoutInflater = LayoutInflater.from(this)
