package com.vallelix.error

import android.app.Activity
import android.widget.Toast

/** Shows an error to the user. */
object ErrorHandler {
    fun handleError(activity: Activity, throwable: Throwable) {
        Toast.makeText(activity, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }
}
