/*
 * Describes every input of creating, updating or duplicating a task as one sealed type, so a when
 * over it can cover all cases. The objects carry no data. The data classes carry the network,
 * task, recipient, tag or upload details a handler needs, with uploads grouped under a message id.
 */
package com.vallelix.viewmodel.tasks

import java.time.LocalDateTime

sealed class CreateTaskAction {
    object FetchCurrentUser : CreateTaskAction()
    object SubscribeToTags : CreateTaskAction()
    object GetSelectedTags : CreateTaskAction()
    data class FetchUser(val networkEid: String, val userId: String) : CreateTaskAction()
    data class SubscribeForUploads(val messageId: String) : CreateTaskAction()
    data class NewTagSelection(val networkEid: String, val tagEidList: List<String>) : CreateTaskAction()
    data class UploadFile(val fileUri: String, val networkEid: String, val messageId: String, val fileName: String?) :
        CreateTaskAction()
    data class DeleteUpload(val networkEid: String, val messageId: String, val uploadId: Long) : CreateTaskAction()
    data class RecipientChanged(
        val recipientEid: String,
        val recipientName: String,
        val recipientIconUrl: String?,
        val isMemberOfGroupRecipient: Boolean
    ) : CreateTaskAction()

    /** [messageId] is the key the task's attachments are kept under as uploads. */
    data class FetchTaskDetail(
        val networkEid: String,
        val taskEid: String,
        val messageId: String,
        val fetchType: FetchType
    ) : CreateTaskAction() {
        /**
         * EDIT and DUPLICATE are the two ways an existing task's detail is asked for.
         */
        enum class FetchType { EDIT, DUPLICATE }
    }

    /**
     * uploadsMessageId names the upload group of this task, alongside the explicit attachmentIds.
     */
    data class CreateTask(
        val networkEid: String,
        val recipientType: String,
        val title: String,
        val taskType: String,
        val attachmentIds: List<String>,
        val dueDate: LocalDateTime?,
        val uploadsMessageId: String,
        val description: String?
    ) : CreateTaskAction()

    /**
     * Unlike CreateTask, this carries no upload message id, only attachment ids.
     */
    data class DuplicateTask(
        val networkEid: String,
        val recipientType: String,
        val title: String,
        val taskType: String,
        val dueDate: LocalDateTime?,
        val attachmentIds: List<String>,
        val description: String?
    ) : CreateTaskAction()

    /**
     * Of the three task-saving actions, only this one names an existing task through taskEid.
     */
    data class UpdateTask(
        val networkEid: String,
        val taskEid: String,
        val title: String,
        val taskType: String,
        val dueDate: LocalDateTime?,
        val attachmentIds: List<String>,
        val description: String?
    ) : CreateTaskAction()
}
