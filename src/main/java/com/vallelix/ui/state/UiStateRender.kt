package com.vallelix.ui.state

import androidx.lifecycle.Observer

/** Renders each new UI state. */
fun interface UiStateRender<S> : Observer<S>
