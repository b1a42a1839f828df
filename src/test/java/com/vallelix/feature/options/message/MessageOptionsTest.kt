/*
 * Tests message options at three levels against the app graph. The first is the use case that
 * lists options for a stored message in a network. The second is the rule factory that judges one
 * option type at a time. The third is the view holder that shows one option row. The use-case
 * helper stores the network and message, then collects every emission. Rule checks test each
 * OptionType value in declaration order, so the expected lists follow that order.
 */
package com.vallelix.feature.options.message

import android.content.res.ColorStateList
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.vallelix.app
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.OptionType.BLOCK_MESSAGE
import com.vallelix.module.data.model.domain.OptionType.BLOCK_USER
import com.vallelix.module.data.model.domain.OptionType.CANCEL_EVENT
import com.vallelix.module.data.model.domain.OptionType.COMMENTABLE
import com.vallelix.module.data.model.domain.OptionType.DELETE
import com.vallelix.module.data.model.domain.OptionType.EDIT
import com.vallelix.module.data.model.domain.OptionType.EDIT_HISTORY
import com.vallelix.module.data.model.domain.OptionType.END_POLL
import com.vallelix.module.data.model.domain.OptionType.LOCK
import com.vallelix.module.data.model.domain.OptionType.NOTIFICATIONS_OFF
import com.vallelix.module.data.model.domain.OptionType.NOTIFICATIONS_ON
import com.vallelix.module.data.model.domain.OptionType.NOT_COMMENTABLE
import com.vallelix.module.data.model.domain.OptionType.PIN
import com.vallelix.module.data.model.domain.OptionType.REINSTATE_EVENT
import com.vallelix.module.data.model.domain.OptionType.REMOVE_TRANSLATION
import com.vallelix.module.data.model.domain.OptionType.REPORT_MESSAGE
import com.vallelix.module.data.model.domain.OptionType.REPORT_USER
import com.vallelix.module.data.model.domain.OptionType.TRANSLATE
import com.vallelix.module.data.model.domain.OptionType.UNLOCK
import com.vallelix.module.data.model.domain.OptionType.UNPIN
import com.vallelix.module.data.model.domain.OptionType.UN_VOTE
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TranslationModel
import java.util.Date
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.vallelix.vallelix.databinding.ItemMessageOptionBinding
import nl.vallelix.valktalk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageOptionsTest {
    /**
     * The current user here is "me" in network "n", not an admin and with translation on. Messages
     * written by "me" therefore count as the user's own.
     */
    private val network = NetworkResponse("n", "me", isAdmin = false, isTranslationEnabled = true)
    private val graph get() = app.graph

    private fun options(message: MessageModel, ignoring: Set<OptionType> = emptySet(), networkEid: String = "n") = runBlocking {
        graph.userRepository.saveNetwork(network)
        graph.messageRepository.save(message)
        // toList returns only once the flow completes, so the five-second timeout turns a flow
        // that never ends into a failure instead of a hang.
        withTimeout(5_000) { graph.getMessageOptionsUseCase.execute(message.eid, networkEid, ignoring).toList() }
    }

    @Test
    fun theAuthorGetsTheAllowedOptionsMinusTheIgnoredOnes() {
        // With EDIT_HISTORY ignored, the author gets edit, delete, the comment and notification
        // toggles, and translate. No report or block option appears for their own message.
        val result = options(MessageModel("m", "post", "me", isEdited = true), ignoring = setOf(EDIT_HISTORY))
        assertEquals(listOf(EDIT, DELETE, NOT_COMMENTABLE, NOTIFICATIONS_OFF, TRANSLATE), result.single().map { it.optionType })
        assertEquals(setOf("me"), result.single().map { it.authorEid }.toSet())
        // Once a translation is stored, the last option changes from TRANSLATE to
        // REMOVE_TRANSLATION.
        graph.messageTranslationRepository.save(TranslationModel("m", "Hallo"))
        assertEquals(REMOVE_TRANSLATION, options(MessageModel("m", "post", "me")).single().last().optionType)
    }

    @Test
    fun anUnknownNetworkGivesOneEmptyList() {
        // An unknown network still ends with exactly one emission, an empty list, rather than none
        // or an error.
        assertEquals(listOf(emptyList<Any>()), options(MessageModel("m", "post", "me"), networkEid = "other"))
    }

    @Test
    fun aGroupAdminModeratesMessagesToTheirDepartment() {
        // A pin time one minute ahead makes the message pinned, so UNPIN appears at index 1 and
        // carries that date. Being admin of a department recipient adds DELETE, LOCK and
        // NOT_COMMENTABLE.
        graph.groupRepository.save(GroupModel("g", GroupModel.EndUserMetadata(isAdmin = true)))
        val pinnedUntil = Date(System.currentTimeMillis() + 60_000)
        val toGroup = MessageModel("m", "post", "them", listOf(RecipientModel("g", "HR", null, true, GroupType.DEPARTMENT)), pinnedUntil)
        val result = options(toGroup).single()
        assertEquals(
            listOf(DELETE, UNPIN, LOCK, NOT_COMMENTABLE, NOTIFICATIONS_OFF, TRANSLATE, REPORT_MESSAGE, REPORT_USER, BLOCK_MESSAGE, BLOCK_USER),
            result.map { it.optionType }
        )
        assertEquals(pinnedUntil, result[1].pinnedUntil)
        // The same group typed as a team drops every moderation option, leaving what a non-author
        // gets.
        val toTeam = toGroup.copy(recipients = listOf(RecipientModel("g", "HR", null, true, GroupType.TEAM)))
        assertEquals(listOf(NOTIFICATIONS_OFF, TRANSLATE, REPORT_MESSAGE, REPORT_USER, BLOCK_MESSAGE, BLOCK_USER), options(toTeam).single().map { it.optionType })
    }

    @Test
    fun rules() {
        val factory = MessageOptionsRuleFactory()
        // Translation is off here, so TRANSLATE never passes. The forbidden set lists types that
        // must be refused.
        fun allowed(message: MessageModel, admin: Boolean = false, forbidden: Set<OptionType> = emptySet()) =
            OptionType.values().filter {
                factory.provideRule(it, message, network.copy(isAdmin = admin, isTranslationEnabled = false), null, forbidden, null).isAllowed()
            }
        val theirs = MessageModel("m", "post", "them", isNotificationsOn = false)
        // Someone else's message with notifications off gets NOTIFICATIONS_ON plus the report and
        // block options.
        assertEquals(listOf(NOTIFICATIONS_ON, REPORT_MESSAGE, REPORT_USER, BLOCK_MESSAGE, BLOCK_USER), allowed(theirs))
        // The pin date of epoch zero lies in the past, so the message is unpinned and an admin is
        // offered PIN. Locked and uncommentable give UNLOCK and COMMENTABLE.
        assertEquals(
            listOf(DELETE, PIN, UNLOCK, COMMENTABLE, NOTIFICATIONS_ON, REPORT_MESSAGE, REPORT_USER, BLOCK_MESSAGE, BLOCK_USER),
            allowed(theirs.copy(isLocked = true, isCommentable = false, pinnedUntil = Date(0)), admin = true)
        )
        // END_POLL needs the author and an open poll. UN_VOTE needs an open poll the user voted
        // in. A closed poll offers neither.
        val openPoll = MessageModel("m", "poll", "me", poll = MessageModel.Poll(isOpen = true, hasVoted = true))
        assertEquals(listOf(END_POLL, UN_VOTE), allowed(openPoll).filter { it == END_POLL || it == UN_VOTE })
        assertEquals(listOf(UN_VOTE), allowed(openPoll.copy(authorEid = "them")).filter { it == END_POLL || it == UN_VOTE })
        assertEquals(emptyList<OptionType>(), allowed(openPoll.copy(poll = MessageModel.Poll(false, true))).filter { it == END_POLL || it == UN_VOTE })
        val event = MessageModel("m", "event", "me", event = MessageModel.Event(isCancelled = false))
        // The event's cancelled flag picks CANCEL_EVENT or REINSTATE_EVENT, never both.
        assertEquals(listOf(CANCEL_EVENT), allowed(event).filter { it == CANCEL_EVENT || it == REINSTATE_EVENT })
        assertEquals(listOf(REINSTATE_EVENT), allowed(event.copy(event = MessageModel.Event(true))).filter { it == CANCEL_EVENT || it == REINSTATE_EVENT })
        // Forbidding EDIT removes it from the author's options while the rest stay in order.
        assertEquals(listOf(DELETE, NOT_COMMENTABLE, NOTIFICATIONS_OFF), allowed(MessageModel("m", "post", "me"), forbidden = setOf(EDIT)))
    }

    @Test
    fun anOptionRowShowsItsOptionAndReportsTheOneBoundLast() {
        val clicked = mutableListOf<MessageOption>()
        val binding = ItemMessageOptionBinding.inflate(app.getSystemService(android.view.LayoutInflater::class.java), LinearLayout(app), false)
        // A click reports the option bound last, so a recycled row reports its newest option.
        val holder = MessageOptionViewHolder(binding) { clicked += it }
        fun tint() = binding.messageOptionIcon.imageTintList
        holder.bindTo(MessageOption(DELETE, "Delete"))
        assertEquals("Delete", binding.messageOptionText.text)
        assertEquals(R.drawable.trash_icon, shadowOf(binding.messageOptionIcon.drawable).createdFromResId)
        // DELETE is tinted red, while UNPIN is tinted grey.
        assertEquals(ColorStateList.valueOf(ContextCompat.getColor(app, R.color.red)).defaultColor, tint()!!.defaultColor)
        holder.bindTo(MessageOption(UNPIN, "Unpin"))
        assertEquals(R.drawable.ic_thumbtack_solid, shadowOf(binding.messageOptionIcon.drawable).createdFromResId)
        assertEquals(ContextCompat.getColor(app, R.color.grey), tint()!!.defaultColor)
        binding.root.performClick()
        assertEquals(listOf(MessageOption(UNPIN, "Unpin")), clicked)
    }
}
