/*
 * Fetches one task and records each of its attachments as an existing, finished upload under
 * messageId, then caches the task by network and eid.
 */
package com.vallelix.usecase

import com.vallelix.module.data.api.BackendApi
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.usecase.uploader.UploadRepository

/** Stores a task from the server, with its attachments as existing, finished uploads under [messageId]. */
class FetchAndStoreTaskUseCase(
    private val api: BackendApi,
    private val taskRepository: TaskRepository,
    private val uploadRepository: UploadRepository
) {
    suspend fun execute(networkEid: String, taskEid: String, messageId: String) {
        val task = api.fetchTask(networkEid, taskEid)
        // add always makes a new entry, so running this twice for one messageId lists each
        // attachment twice.
        task.attachments.forEach {
            uploadRepository.add(messageId, it.fileName, it.uploadType, true, UploadModel.State.Finished(it.eid))
        }
        taskRepository.save(networkEid, task)
    }
}
