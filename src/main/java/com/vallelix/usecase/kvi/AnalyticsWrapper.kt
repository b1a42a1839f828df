package com.vallelix.usecase.kvi

import android.util.Log

sealed class Event {
    data class SimpleEvent(val name: String, val properties: Map<String, Any?>) : Event()
}

/** Writes analytics events to the log. */
class AnalyticsWrapper {
    fun logEvent(event: Event) {
        Log.i("Analytics", event.toString())
    }
}
