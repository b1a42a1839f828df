/*
 * Calls the journey-detail building blocks directly, without a screen: the state reducer, the step
 * and footer list delegates, and the navigation arguments class.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.core.os.bundleOf
import com.vallelix.module.data.model.domain.JourneyModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JourneyStepsRulesTest {
    @Test
    fun reducerChangesOneFieldPerResult() {
        // Each reducer call takes the previous state and one result and returns a new state. That
        // is why a loaded journey survives a later loading update, while StepsLoaded(null) clears
        // it.
        val loaded = JourneyDetailStateReducer(JourneyDetailState(), JourneyDetailResult.StepsLoaded(JourneyModel("j", "T", "#000000", false, emptyList())))
        assertEquals("T", loaded.journey!!.title)
        val loading = JourneyDetailStateReducer(loaded, JourneyDetailResult.LoadingStateUpdated(true))
        assertTrue(loading.isLoading)
        assertEquals(loaded.journey, loading.journey)
        assertNull(JourneyDetailStateReducer(loading, JourneyDetailResult.StepsLoaded(null)).journey)
        val error = IllegalStateException()
        val failed = JourneyDetailStateReducer(loading, JourneyDetailResult.Error(error))
        // The error is returned by its first get and null afterwards, so each failure is consumed
        // once.
        assertEquals(error, failed.error.get(this))
        assertNull("an error is handled once", failed.error.get(this))
    }

    @Test
    fun stepCardsNeedAReadDurationAndTheFooterHasItsOwnRow() {
        val steps = JourneyDetailStepPageAdapterDelegate {}
        val footer = JourneyDetailStepFooterAdapterDelegate()
        // A step gets a card only when it has a read duration. The footer has its own delegate and
        // view type.
        assertTrue(steps.isForViewType(JourneyStepUiModel.Step("s", "T", 2, false), 0))
        assertFalse(steps.isForViewType(JourneyStepUiModel.Step("s", "T", null, false), 0))
        assertFalse(steps.isForViewType(JourneyStepUiModel.Footer, 1))
        assertTrue(footer.isForViewType(JourneyStepUiModel.Footer, 1))
        assertFalse(footer.isForViewType(JourneyStepUiModel.Step("s", "T", 2, false), 0))
        assertTrue(steps.getViewType() != footer.getViewType())
    }

    @Test
    fun argumentsAreRequired() {
        // Returns only the message of the exception fromBundle throws, so each case compares the
        // exact text.
        fun error(bundle: Bundle) = runCatching { JourneyStepsFragmentArgs.fromBundle(bundle) }.exceptionOrNull()!!.message
        // A round trip through toBundle gives back an equal object. Both keys are required, and a
        // null journeyEid fails with a different message from a missing one.
        assertEquals(JourneyStepsFragmentArgs("j", true), JourneyStepsFragmentArgs.fromBundle(JourneyStepsFragmentArgs("j", true).toBundle()))
        assertEquals(
            "Required argument \"journeyEid\" is missing and does not have an android:defaultValue",
            error(bundleOf("isAlreadyCompleted" to true))
        )
        assertEquals(
            "Argument \"journeyEid\" is marked as non-null but was passed a null value.",
            error(bundleOf("journeyEid" to null, "isAlreadyCompleted" to true))
        )
        assertEquals(
            "Required argument \"isAlreadyCompleted\" is missing and does not have an android:defaultValue",
            error(bundleOf("journeyEid" to "j"))
        )
    }
}
