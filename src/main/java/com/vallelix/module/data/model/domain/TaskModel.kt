/*
 * A domain task with its attachments, tags and recipients, plus the tag and attachment records it
 * uses.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasTaskModel {
    val dueDate: Date?
}

data class TaskModel(
    val eid: String,
    val title: String,
    val body: String?,
    val taskType: String,
    override val dueDate: Date?,
    val attachments: List<AttachmentModel>,
    val tags: List<TagModel>,
    val recipients: List<RecipientModel>
) : HasTaskModel {
    /**
     * Read from the list each time, so it always equals attachments.size.
     */
    val numAttachments: Int get() = attachments.size
}

data class TagModel(val eid: String, val name: String)

data class AttachmentModel(val eid: String, val fileName: String, val uploadType: String)

/** The recipient of a task or a message; a group recipient has a [groupType]. */
data class RecipientModel(
    val eid: String,
    val name: String?,
    val thumbnailUrl: String?,
    val isMemberOfGroupRecipient: Boolean,
    val groupType: GroupType? = null
)
