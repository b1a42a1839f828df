/*
 * Domain types for messages. MessageModel carries the flags MessageOptionsRuleFactory reads, the
 * Has*Model interfaces expose author, pin and recipients to code that takes any such model, and
 * OptionType lists the options a rule can be asked about.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasAuthorModel {
    val authorEid: String
}

interface HasPinModel {
    val pinnedUntil: Date?
}

interface HasRecipientsModel {
    val recipients: List<RecipientModel>
}

/** A message with the fields that decide its options; [poll] and [event] are set for those types. */
data class MessageModel(
    val eid: String,
    val type: String,
    override val authorEid: String,
    override val recipients: List<RecipientModel> = emptyList(),
    override val pinnedUntil: Date? = null,
    val isLocked: Boolean = false,
    val isCommentable: Boolean = true,
    val isNotificationsOn: Boolean = true,
    val isEdited: Boolean = false,
    val poll: Poll? = null,
    val event: Event? = null
) : HasAuthorModel, HasPinModel, HasRecipientsModel {
    /**
     * hasVoted is read only together with isOpen, for UN_VOTE.
     */
    data class Poll(val isOpen: Boolean, val hasVoted: Boolean)
    /**
     * isCancelled decides between offering CANCEL_EVENT and REINSTATE_EVENT.
     */
    data class Event(val isCancelled: Boolean)
}

/**
 * Adding an entry requires a matching branch in the rule factory's when.
 */
enum class OptionType {
    EDIT,
    DELETE,
    PIN,
    UNPIN,
    LOCK,
    UNLOCK,
    COMMENTABLE,
    NOT_COMMENTABLE,
    NOTIFICATIONS_ON,
    NOTIFICATIONS_OFF,
    EDIT_HISTORY,
    TRANSLATE,
    REMOVE_TRANSLATION,
    END_POLL,
    UN_VOTE,
    CANCEL_EVENT,
    REINSTATE_EVENT,
    REPORT_MESSAGE,
    REPORT_USER,
    BLOCK_MESSAGE,
    BLOCK_USER
}

/**
 * Unlike MessageModel, authorEid may be null here.
 */
data class MessageOptionModel(
    val messageEid: String,
    val optionType: OptionType,
    val messageType: String,
    val pinnedUntil: Date? = null,
    val authorEid: String?
)

data class TranslationModel(val messageEid: String, val text: String)

/**
 * When endUserMetadata is null, the rule factory treats the user as not a group admin.
 */
data class GroupModel(val eid: String, val endUserMetadata: EndUserMetadata?) {
    /** What the current user is in this group. */
    data class EndUserMetadata(val isAdmin: Boolean)
}

enum class GroupType {
    TEAM,
    LOCAL_DEPARTMENT,
    DEPARTMENT,
    BUSINESS_UNIT
}
