/*
 * A URL paired with the label text shown for it.
 */
package com.vallelix.feature.activitycontrol

data class LockoutUiModel(val url: String, val label: String)
