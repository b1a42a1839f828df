/*
 * Drives the journey screen under Robolectric against the app graph, whose api and journey
 * repository the tests both seed and read back. Each test seeds journey j1 and launches the
 * activity through its intent factory. It then polls with idleUntil while loading runs in the
 * background. Afterwards it asserts on the step list, on the pager reached by tapping a card, and
 * on what the api and repository now hold.
 */
package com.vallelix.feature.journeys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.app
import com.vallelix.feature.journeys.detail.page.JourneyPageFragment
import com.vallelix.idleUntil
import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.module.data.model.domain.JourneyStepModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.vallelix.valktalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JourneyActivityTest {
    /**
     * One step is done and one is not, so a single list shows both read states. The tests expect
     * three adapter rows: these two steps plus one more.
     */
    private val journey = JourneyModel(
        "j1", "Welcome", "#336699", true,
        listOf(JourneyStepModel("s1", "First", 2, true, "Content one"), JourneyStepModel("s2", "Second", 3, false, "Content two"))
    )

    /**
     * j1 is added before every launch, even for an unknown eid, so only the eid passed in decides
     * what the activity finds.
     */
    private fun start(journeyEid: String, isAlreadyCompleted: Boolean = false): JourneyActivity {
        app.graph.api.addJourney(journey)
        return Robolectric.buildActivity(JourneyActivity::class.java, JourneyActivity.newIntent(app, journeyEid, isAlreadyCompleted))
            .setup().get()
    }

    private fun JourneyActivity.steps() = findViewById<RecyclerView>(R.id.listJourneySteps)

    private fun RecyclerView.label(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.labelReadStatus)

    /**
     * Takes the first value the repository emits for j1 and unwraps it, so this throws if nothing
     * is stored for j1.
     */
    private fun stored() = runBlocking { app.graph.journeyRepository.observeJourney("j1").first().toNullable()!! }

    @Test
    fun showsTheJourneyMarksItViewedAndCloses() {
        val activity = start("j1")
        val list = activity.steps()
        // Waits for both the three rows and the stored journey to stop being new. Both update in
        // the background, so asserting any earlier would race them.
        idleUntil { list.adapter!!.itemCount == 3 && !stored().isNew }

        assertEquals("Welcome", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // The journey's colour is painted on the list's parent, not on the list itself.
        assertEquals(Color.parseColor("#336699"), ((list.parent as View).background as ColorDrawable).color)
        val done = list.label(0)
        assertEquals("Read", done.text)
        // Index 2 of compoundDrawables is the end-side drawable. Done steps carry one and green
        // text, while the unread step has none and the normal text colour.
        assertNotNull(done.compoundDrawables[2])
        assertEquals(ContextCompat.getColor(app, R.color.green_lighter), done.currentTextColor)
        assertNull(list.label(1).compoundDrawables[2])
        assertEquals(ContextCompat.getColor(app, R.color.text), list.label(1).currentTextColor)
        // The api's own copy of the journey is also no longer new, not just the repository's.
        assertFalse(runBlocking { app.graph.api.fetchJourney("j1") }.isNew)

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionClose, 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownJourneyShowsTheErrorAndNoSteps() {
        val activity = start("unknown")
        // An unknown eid surfaces as a toast carrying the error message, and the list stays empty.
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("No journey unknown", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.steps().adapter!!.itemCount)
    }

    /**
     * Tapping a card navigates to the pager. The page is looked up by the tag "f" plus its
     * position. It counts as ready once its single child fragment's view is a TextView showing
     * that step's content.
     */
    private fun openStep(activity: JourneyActivity, position: Int, content: String): JourneyPageFragment {
        idleUntil { activity.steps().adapter!!.itemCount == 3 }
        activity.steps().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        lateinit var page: JourneyPageFragment
        idleUntil {
            val pager = activity.navHost().childFragmentManager.primaryNavigationFragment
            // Returning false while the pager or page is not attached yet keeps polling instead of
            // failing.
            page = pager?.childFragmentManager?.findFragmentByTag("f$position") as? JourneyPageFragment ?: return@idleUntil false
            (page.childFragmentManager.fragments.singleOrNull()?.view as? TextView)?.text == content
        }
        assertEquals(R.id.journeyPagerFragment, activity.navHost().navController.currentDestination!!.id)
        return page
    }

    private fun JourneyActivity.navHost() = supportFragmentManager.primaryNavigationFragment as NavHostFragment

    private fun JourneyPageFragment.acknowledged() = requireView().findViewById<View>(R.id.imageAcknowledged).visibility

    @Test
    fun aCardOpensItsStepInThePager() {
        assertEquals(View.VISIBLE, openStep(start("j1"), 0, "Content one").acknowledged())
    }

    @Test
    fun markingTheLastStepDoneCompletesTheJourney() {
        val activity = start("j1")
        val page = openStep(activity, 1, "Content two")
        assertEquals(View.GONE, page.acknowledged())

        // Marking the only unread step shows the acknowledged mark at once. The navigation to the
        // completion dialog and the saves to the api and repository happen afterwards, so the test
        // waits for them.
        activity.findViewById<Button>(R.id.buttonMarkAsRead).performClick()
        assertEquals(View.VISIBLE, page.acknowledged())
        idleUntil { activity.navHost().navController.currentDestination!!.id == R.id.journeyCompletionDialog }
        assertTrue(runBlocking { app.graph.api.fetchJourney("j1") }.steps.all { it.isDone })
        assertTrue(stored().steps.all { it.isDone })
        assertNotNull(ShadowDialog.getLatestDialog())
        // label() requires a view holder, so the test waits until row 1 has one again before
        // reading its drawable.
        idleUntil { activity.steps().findViewHolderForAdapterPosition(1) != null }
        assertNotNull(activity.steps().label(1).compoundDrawables[2])
    }

    @Test
    fun anAlreadyCompletedJourneyStaysOnThePager() {
        // With isAlreadyCompleted set, marking the last step must not open the completion dialog.
        val activity = start("j1", isAlreadyCompleted = true)
        openStep(activity, 1, "Content two")
        activity.findViewById<Button>(R.id.buttonMarkAsRead).performClick()
        idleUntil { stored().steps.all { it.isDone } }
        // Polling alone cannot show that something never happens. The pause and the extra idle let
        // any pending navigation run first, so the destination check would catch a dialog.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.journeyPagerFragment, activity.navHost().navController.currentDestination!!.id)
    }
}
