/*
 * Builds a permission check for one option on one message. provideRule captures the message, the
 * user's network, any translation, the forbidden set and the user's group metadata, and the
 * returned rule evaluates them each time isAllowed is called. The when covers every OptionType as
 * an expression, so adding an option type requires a branch here.
 */
package com.vallelix.feature.options.message

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.TranslationModel
import java.util.Date

/**
 * A fun interface, so provideRule can return its rule as a lambda.
 */
fun interface MessageOptionRule {
    fun isAllowed(): Boolean
}

/**
 * Decides whether the user may use an option on a message. The author may act on their own
 * message; a moderator (a network admin, or an admin of the group the message was sent to) may
 * moderate any message. A forbidden option is never allowed.
 */
class MessageOptionsRuleFactory {
    fun provideRule(
        type: OptionType,
        message: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        forbiddenOptions: Set<OptionType>,
        endUserMetadata: GroupModel.EndUserMetadata?
    ) = MessageOptionRule {
        // These values are computed on each isAllowed call, not when the rule is built.
        val mine = message.authorEid == network.userEid
        // With no group metadata the user is a moderator only as a network admin.
        val moderator = network.isAdmin || endUserMetadata?.isAdmin == true
        // A message counts as pinned only while pinnedUntil is after now. A past or null date
        // means PIN is offered and UNPIN is not.
        val pinned = message.pinnedUntil?.after(Date()) == true
        val openPoll = message.poll?.isOpen == true
        val event = message.event
        // The forbidden set overrides every branch: the author asking for DELETE gets false when
        // DELETE is forbidden.
        type !in forbiddenOptions && when (type) {
            OptionType.EDIT -> mine
            OptionType.DELETE -> mine || moderator
            OptionType.PIN -> moderator && !pinned
            OptionType.UNPIN -> moderator && pinned
            OptionType.LOCK -> moderator && !message.isLocked
            OptionType.UNLOCK -> moderator && message.isLocked
            OptionType.COMMENTABLE -> (mine || moderator) && !message.isCommentable
            OptionType.NOT_COMMENTABLE -> (mine || moderator) && message.isCommentable
            OptionType.NOTIFICATIONS_ON -> !message.isNotificationsOn
            OptionType.NOTIFICATIONS_OFF -> message.isNotificationsOn
            OptionType.EDIT_HISTORY -> message.isEdited
            OptionType.TRANSLATE -> network.isTranslationEnabled && translation == null
            OptionType.REMOVE_TRANSLATION -> translation != null
            OptionType.END_POLL -> mine && openPoll
            // Needs no authorship: any user who voted in an open poll may withdraw.
            OptionType.UN_VOTE -> openPoll && message.poll?.hasVoted == true
            // With no event, event?.isCancelled is null, so both this and REINSTATE_EVENT are
            // false.
            OptionType.CANCEL_EVENT -> (mine || moderator) && event?.isCancelled == false
            OptionType.REINSTATE_EVENT -> (mine || moderator) && event?.isCancelled == true
            // Offered only on other users' messages, whether or not the user moderates.
            OptionType.REPORT_MESSAGE,
            OptionType.REPORT_USER,
            OptionType.BLOCK_MESSAGE,
            OptionType.BLOCK_USER -> !mine
        }
    }
}
