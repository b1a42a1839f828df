/*
 * Lists the results a task-creation flow can emit: loading markers, operation status, errors,
 * upload outcomes, fetched task details, tag selections and recipient changes. Because the class
 * is sealed, a when over these results can be exhaustive without an else branch.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel

sealed class CreateTaskResult {
    object LoadingStarted : CreateTaskResult()
    object LoadingFinished : CreateTaskResult()
    data class TaskOperationState(val status: CreateTaskState.Status) : CreateTaskResult()
    data class Error(val throwable: Throwable) : CreateTaskResult()
    data class UploadFailed(val upload: UploadModel) : CreateTaskResult()
    data class Uploads(val uploads: List<UploadModel>) : CreateTaskResult()
    data class EditTaskDetailResult(
        val taskModel: TaskModel,
        val fetchType: CreateTaskAction.FetchTaskDetail.FetchType
    ) : CreateTaskResult()
    data class SelectedTags(val selectedTags: List<TagModel>) : CreateTaskResult()
    data class OpenTagSelection(val selectedTags: List<TagModel>) : CreateTaskResult()
    /**
     * RecipientChangedFlow fills these fields from a task's first recipient and replaces a null
     * name with an empty string.
     */
    data class RecipientChanged(
        val recipientEid: String,
        val recipientName: String,
        val recipientIconUrl: String?,
        val isMemberOfGroupRecipient: Boolean
    ) : CreateTaskResult()
}
