/*
 * Immutable UI state for creating or editing a task: attachment lists, a progress status, OneShot
 * fields for prefilling inputs, opening tag selection or reporting errors, and optional recipient
 * details, with UiStateWithId implemented by delegation to UiStateWithIdDelegate.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.util.Date

data class CreateTaskState(
    val isError: Boolean = false,
    val files: List<ComposeAttachmentUiModel> = emptyList(),
    val imagesAndVideos: List<ComposeAttachmentUiModel> = emptyList(),
    val attachmentIds: List<String> = emptyList(),
    val status: Status = Status.CanCreate,
    val editTaskTitle: OneShot<String> = OneShot.empty(),
    val editTaskDeadLine: OneShot<Date> = OneShot.empty(),
    val editTaskDescription: OneShot<String> = OneShot.empty(),
    val taskType: TaskType = TaskType.NONE,
    val tagsText: String = "",
    val openTagSelection: OneShot<ArrayList<String>> = OneShot.empty(),
    val error: OneShot<Throwable> = OneShot.empty(),
    val recipientDetails: RecipientDetails? = null,
    val isLoading: Boolean = false
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Only TaskOperationFailed and TaskOperationCompleted carry data; the other states are
     * singletons.
     */
    sealed class Status {
        object CanCreate : Status()
        object UploadingAttachment : Status()
        object CreatingTask : Status()
        object UpdatingTask : Status()
        object DuplicatingTask : Status()
        data class TaskOperationFailed(val throwable: Throwable) : Status()
        object ErrorFetchingTask : Status()
        data class TaskOperationCompleted(val taskEid: String? = null, val title: String? = null) : Status()
    }

    data class RecipientDetails(
        val recipientEid: String,
        val recipientName: String,
        val recipientIconUrl: String?,
        val isMemberOfGroupRecipient: Boolean
    )

    /**
     * Computed once when the state is built, from both attachment lists but not attachmentIds; 2
     * files plus 3 images gives 5, equal to maxAttachmentCount.
     */
    val attachmentCount = files.size + imagesAndVideos.size
    /**
     * Exposes the private limit as a property of the state.
     */
    val maxAttachmentCount: Int = MAX_ATTACHMENT_COUNT

    companion object {
        private const val MAX_ATTACHMENT_COUNT = 5
    }
}
