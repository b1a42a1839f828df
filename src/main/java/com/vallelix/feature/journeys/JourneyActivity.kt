/*
 * Puts a NavHostFragment for the journey navigation graph over the whole content view and passes
 * the intent extras on as the start destination's arguments. newIntent builds those extras from
 * JourneyStepsFragmentArgs, so their keys and types match what the steps screen reads.
 */
package com.vallelix.feature.journeys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.vallelix.feature.journeys.detail.JourneyStepsFragmentArgs
import nl.vallelix.valktalk.R

/** Hosts the journey screens; its extras are the arguments of the steps screen, the start destination. */
class JourneyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the host itself,
        // and adding another would stack a second graph.
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.navigation.nav_journey, intent.extras)
            // Making the host primary lets it handle back presses, popping the journey screens
            // before the activity closes.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commit()
        }
    }

    companion object {
        fun newIntent(context: Context, journeyEid: String, isAlreadyCompleted: Boolean): Intent =
            Intent(context, JourneyActivity::class.java)
                .putExtras(JourneyStepsFragmentArgs(journeyEid, isAlreadyCompleted).toBundle())
    }
}
