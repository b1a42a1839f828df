/*
 * Fetches the current task, overwrites its title, due date, body and tags, saves it with the
 * attachment ids, and caches the task the server returns.
 */
package com.vallelix.usecase

import com.vallelix.extensions.toDate
import com.vallelix.module.data.api.BackendApi
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.repository.task.TaskRepository
import java.time.LocalDateTime

/** Updates a task on the server and stores what the server keeps. */
class UpdateTaskUseCase(
    private val api: BackendApi,
    private val taskRepository: TaskRepository
) {
    suspend fun execute(
        networkEid: String,
        taskEid: String,
        title: String,
        attachmentIds: List<String>,
        dueDate: LocalDateTime?,
        description: String?,
        tags: List<TagModel>
    ) {
        // Starting from the server's copy keeps every other field as the server has it; a null
        // description clears the body.
        val task = api.fetchTask(networkEid, taskEid)
            .copy(title = title, dueDate = dueDate?.toDate(), body = description, tags = tags)
        taskRepository.save(networkEid, api.saveTask(networkEid, task, attachmentIds))
    }
}
