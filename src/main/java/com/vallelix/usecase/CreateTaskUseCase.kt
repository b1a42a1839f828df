/*
 * Builds a task with a single recipient from the params and saves it on the server with the
 * attachment ids. Nothing is stored locally, and the eid carried by the server's answer is what
 * gets returned.
 */
package com.vallelix.usecase

import com.vallelix.extensions.toDate
import com.vallelix.module.data.api.BackendApi
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.TaskModel
import java.time.LocalDateTime

class CreateTaskUseCase(private val api: BackendApi) {
    /** Creates the task on the server and returns its eid. */
    suspend fun execute(params: CreateTaskParams): String = with(params) {
        val recipient = RecipientModel(recipientEid, recipientName, recipientIconUrl, isMemberOfGroupRecipient)
        // The eid is left empty for the server to set, and a null dueDate stays null.
        val task = TaskModel("", title, description, taskType, dueDate?.toDate(), emptyList(), tags, listOf(recipient))
        api.saveTask(networkEid, task, attachmentIds).eid
    }

    /**
     * Every field has a default, so callers can fill in only what they have.
     */
    data class CreateTaskParams(
        val networkEid: String = "",
        val recipientEid: String = "",
        val recipientType: String = "",
        val recipientName: String = "",
        val recipientIconUrl: String? = null,
        val isMemberOfGroupRecipient: Boolean = false,
        val title: String = "",
        val taskType: String = "",
        val attachmentIds: List<String> = emptyList(),
        val dueDate: LocalDateTime? = null,
        val description: String? = null,
        val tags: List<TagModel> = emptyList()
    )
}
