/*
 * Checks two things under Robolectric. The lockout mapper must pair the statement link with the
 * agree-switch string. The chat-settings binding must inflate with its views in place and reject a
 * root that lacks them.
 */
package com.vallelix.feature.activitycontrol

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vallelix.app
import com.vallelix.module.data.model.domain.ActivityControlStatementModel
import nl.vallelix.vallelix.databinding.ActivityChatSettingsBinding
import nl.vallelix.valktalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockoutAndChatSettingsTest {
    @Test
    fun lockoutModelHoldsTheStatementAndTheAgreeLabel() {
        assertEquals(
            LockoutUiModel("https://example.org/statement", app.getString(R.string.ACTIVITY_CONTROL_CONFIRM_AGREE_SWITCH)),
            LockoutUiMapper(app).mapLockoutUiModel(ActivityControlStatementModel("https://example.org/statement"))
        )
    }

    @Test
    fun chatSettingsBindsEveryViewAndNamesAMissingOne() {
        val binding = ActivityChatSettingsBinding.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_AppCompat)))
        assertSame(binding.root, binding.rootView)
        assertEquals(R.id.participantsRecyclerView, binding.participantsRecyclerView.id)
        assertEquals(R.id.titleBarrier, binding.titleBarrier.id)
        // A bare LinearLayout has no children, so bind fails at its first lookup. The expected
        // message shows that this lookup is the add-participants label, reported by its full
        // resource name.
        val error = runCatching { ActivityChatSettingsBinding.bind(LinearLayout(app)) }.exceptionOrNull()
        assertEquals("Missing required view with ID: nl.vallelix.valktalk:id/addParticipantsLabel", error!!.message)
        assertEquals(NullPointerException::class.java, error.javaClass)
    }
}
