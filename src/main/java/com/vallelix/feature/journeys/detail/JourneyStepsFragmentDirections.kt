/*
 * Builds the navigation directions out of the journey steps screen. One action carries a pager
 * position, a journey id and a completion flag to the pager screen as a Bundle. The other opens
 * the completion dialog with no arguments.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.valktalk.R

class JourneyStepsFragmentDirections private constructor() {
  private data class ActionToJourneyPagerScreen(
    val position: Int = 0,
    val journeyEid: String,
    val isAlreadyCompleted: Boolean
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.action_to_journeyPagerScreen

    /**
     * A new Bundle is built on each call and keyed by the property names. The position is 0 unless
     * the caller passes one.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        result.putString("journeyEid", this.journeyEid)
        result.putBoolean("isAlreadyCompleted", this.isAlreadyCompleted)
        return result
      }
  }

  companion object {
    public fun actionToJourneyPagerScreen(
      position: Int = 0,
      journeyEid: String,
      isAlreadyCompleted: Boolean
    ): NavDirections = ActionToJourneyPagerScreen(position, journeyEid, isAlreadyCompleted)

    public fun actionOpenJourneyCompletionDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_open_journeyCompletionDialog)
  }
}
