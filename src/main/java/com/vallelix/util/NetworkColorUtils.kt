/*
 * Sets the status bar color of an activity's window.
 */
package com.vallelix.util

import android.app.Activity
import androidx.annotation.ColorInt

object NetworkColorUtils {
    @Suppress("DEPRECATION")
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window.statusBarColor = color
    }
}
