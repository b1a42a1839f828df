// The README's start command: gives the server stand-in a journey read from a JSON file
// (stubs/sample-journey.json, or the path in -Djourney=...), starts JourneyActivity for it under
// Robolectric, the app's host here, and prints what the screen shows.
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.vallelix.VallelixApp
import com.vallelix.feature.journeys.JourneyActivity
import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.module.data.model.domain.JourneyStepModel
import java.io.File
import nl.vallelix.valktalk.R
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric provides the Android framework on the JVM, so the activity, its fragments and the
 * application below all run inside this test.
 */
@RunWith(RobolectricTestRunner::class)
class StartJourney {
    @Test
    fun start() {
        // The "journey" system property wins when it is set, and a relative path resolves against
        // the working directory. A missing file makes readText throw, and a malformed document
        // makes JSONObject throw.
        val json = JSONObject(File(System.getProperty("journey") ?: "stubs/sample-journey.json").readText())
        // Keeps the steps in array order. getJSONArray throws if "steps" is absent.
        val steps = json.getJSONArray("steps").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
        val journey = JourneyModel(
            json.getString("eid"),
            json.getString("title"),
            json.getString("backgroundColor"),
            json.getBoolean("isNew"),
            steps.map {
                // readDuration is optional: when the key is absent the step gets null.
                val readDuration = if (it.has("readDuration")) it.getInt("readDuration") else null
                JourneyStepModel(it.getString("eid"), it.getString("title"), readDuration, it.getBoolean("isDone"), it.getString("content"))
            }
        )
        val app = ApplicationProvider.getApplicationContext<VallelixApp>()
        // This is the same api instance that AppGraph hands to JourneyDetailInteractor, so the
        // screen's server calls reach the journey added here.
        app.graph.api.addJourney(journey)

        // setup() takes the activity through create, start, resume and visible. The intent opens
        // the journey as not already completed.
        val activity = Robolectric.buildActivity(JourneyActivity::class.java, JourneyActivity.newIntent(app, journey.eid, false))
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listJourneySteps)
        // Loads run on Dispatchers.IO and post back to the main looper. So up to 100 rounds idle
        // that looper, sleeping 20 ms while the list has no rows, which is at most about 2 seconds
        // of sleep.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.childCount == 0) Thread.sleep(20)
        }
        println("Journey: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        for (i in 0 until list.childCount) {
            val card = list.getChildAt(i)
            // Rows without a textTitle view are skipped.
            val title = card.findViewById<TextView>(R.id.textTitle) ?: continue
            val label = card.findViewById<TextView>(R.id.labelReadStatus)
            // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
            // drawable, taken here as the read mark.
            val read = if (label.compoundDrawables[2] != null) "read" else "not read"
            println("  ${title.text} - ${label.text}: $read")
        }
    }
}
