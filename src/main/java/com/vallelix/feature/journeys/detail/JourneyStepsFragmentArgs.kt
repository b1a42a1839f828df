/*
 * Carries the journey id and the completion flag between screens as a Bundle. toBundle writes both
 * under fixed keys, and fromBundle reads them back, rejecting any bundle that lacks either key.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyStepsFragmentArgs(
    val journeyEid: String,
    val isAlreadyCompleted: Boolean
) : NavArgs {
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // These keys match the ones fromBundle reads, so the pair survives a round trip.
        result.putString("journeyEid", this.journeyEid)
        result.putBoolean("isAlreadyCompleted", this.isAlreadyCompleted)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): JourneyStepsFragmentArgs {
            bundle.classLoader = JourneyStepsFragmentArgs::class.java.classLoader
            val __journeyEid : String?
            if (bundle.containsKey("journeyEid")) {
                __journeyEid = bundle.getString("journeyEid")
                // A journeyEid that is present but null is rejected just as a missing one is, both
                // with IllegalArgumentException.
                if (__journeyEid == null) {
                    throw IllegalArgumentException("Argument \"journeyEid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"journeyEid\" is missing and does not have an android:defaultValue")
            }
            val __isAlreadyCompleted : Boolean
            // isAlreadyCompleted has no default either: a bundle without the key throws instead of
            // reading false.
            if (bundle.containsKey("isAlreadyCompleted")) {
                __isAlreadyCompleted = bundle.getBoolean("isAlreadyCompleted")
            } else {
                throw IllegalArgumentException("Required argument \"isAlreadyCompleted\" is missing and does not have an android:defaultValue")
            }
            return JourneyStepsFragmentArgs(__journeyEid, __isAlreadyCompleted)
        }
    }
}
