/*
 * Backs a screen for creating, editing and duplicating tasks. Each public method posts an action
 * through the CoViewModel base, and stateReducer turns each returned result into a copy of the
 * previous CreateTaskState. One lazily created temporary message id is shared by the detail fetch,
 * the upload subscription, file uploads and deletes, task creation and the cleanup in onCleared.
 * That shared id lets uploads started before the task exists be grouped with it and later cleared.
 */
package com.vallelix.viewmodel.tasks

import android.annotation.SuppressLint
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.time.LocalDateTime
import java.util.Date

@SuppressLint("VisibleForTests")
class CreateTaskViewModel(
    private val interactor: CreateTaskInteractor,
    val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers,
) : CoViewModel<CreateTaskAction, CreateTaskResult, CreateTaskState>(interactor) {

    /**
     * Created on first access and then reused for the whole life of this view model, so every
     * action that passes it refers to the same id.
     */
    private val tempMessageEid: String by lazy {
        createTempMessageEid()
    }

    override fun getDefaultState() = CreateTaskState()

    @Suppress("LongMethod")
    override fun stateReducer(): (CreateTaskState, CreateTaskResult) -> CreateTaskState = { prevState, result ->
        when (result) {
            is CreateTaskResult.Uploads -> {
                // Uploads of type "file" become documents, and "image" or "video" uploads become
                // media. An upload of any other type shows in neither list but still counts toward
                // attachmentIds and status.
                val documents = attachmentUiMappers.uploads(result.uploads.filter { it.uploadType == "file" })
                val images = attachmentUiMappers.uploads(result.uploads.filter { it.uploadType == "image" || it.uploadType == "video" })
                // Only finished uploads give an id. In-progress or failed uploads are skipped, so
                // three uploads with one finished yield a single attachment id.
                val attachments =
                    result.uploads
                        .mapNotNull { upload -> (upload.state as? UploadModel.State.Finished)?.uploadEid }

                prevState.copy(
                    imagesAndVideos = images,
                    files = documents,
                    attachmentIds = attachments,
                    status = getTaskOperationStateFromUploads(result),
                )
            }

            is CreateTaskResult.EditTaskDetailResult -> {
                // If the fetched model is not a HasTaskModel, task is null and the deadline is
                // null for both fetch types. Title, body and type still come from
                // result.taskModel.
                val task = result.taskModel as? HasTaskModel

                // For example, duplicating a task that was due yesterday leaves the deadline
                // empty, while duplicating one due tomorrow keeps it. Editing keeps either date.
                val dueDate = if (result.fetchType == CreateTaskAction.FetchTaskDetail.FetchType.EDIT) {
                    // Retain the original due date when editing.
                    task?.dueDate
                } else {
                    // For duplicates, drop a due date that lies in the past.
                    if (task?.dueDate?.before(Date()) == true) null else task?.dueDate
                }

                prevState.copy(
                    editTaskTitle = OneShot(result.taskModel.title),
                    editTaskDeadLine = OneShot(dueDate),
                    editTaskDescription = OneShot(result.taskModel.body),
                    taskType = TaskType.fromDomain(result.taskModel.taskType),
                )
            }

            is CreateTaskResult.TaskOperationState -> {
                prevState.copy(
                    status = result.status,
                )
            }

            is CreateTaskResult.UploadFailed -> {
                // A failed upload sets CanCreate even when other uploads are still running, until
                // an Uploads result recomputes the status from the full list.
                prevState.copy(
                    status = CreateTaskState.Status.CanCreate,
                )
            }

            is CreateTaskResult.SelectedTags -> {
                prevState.copy(
                    tagsText = buildTagsText(result.selectedTags),
                )
            }

            is CreateTaskResult.Error -> {
                // Sets isError, puts status back to CanCreate and passes the throwable along in a
                // OneShot. No other result here sets isError back to false.
                prevState.copy(
                    isError = true,
                    status = CreateTaskState.Status.CanCreate,
                    error = OneShot(result.throwable),
                )
            }

            is CreateTaskResult.OpenTagSelection -> {
                prevState.copy(
                    openTagSelection = OneShot(ArrayList(result.selectedTags.map { it.eid })),
                )
            }

            is CreateTaskResult.RecipientChanged -> {
                prevState.copy(
                    recipientDetails =
                        CreateTaskState.RecipientDetails(
                            recipientEid = result.recipientEid,
                            recipientName = result.recipientName,
                            recipientIconUrl = result.recipientIconUrl,
                            isMemberOfGroupRecipient = result.isMemberOfGroupRecipient,
                        ),
                )
            }

            is CreateTaskResult.LoadingStarted -> {
                prevState.copy(isLoading = true)
            }

            is CreateTaskResult.LoadingFinished -> {
                prevState.copy(isLoading = false)
            }
        }
    }

    /**
     * Three tags give the suffix "+1". The items use joinToString's default ", " separator and an
     * empty prefix.
     */
    private fun buildTagsText(tags: List<TagModel>): String {
        val length = tags.size
        val count = when {
            length > 2 -> "+${length - 2}"
            else -> ""
        }

        // Shows at most two tags, then the overflow count. For tags a, b, c, d this gives
        // "&a, &b+2", for two tags "&a, &b", and for none an empty string.
        return tags.take(2).joinToString(prefix = "", postfix = count) {
            "&${it.name}"
        }
    }

    fun loadData() {
        postAction(CreateTaskAction.SubscribeToTags)
    }

    fun loadCurrentUser() {
        postAction(CreateTaskAction.FetchCurrentUser)
    }

    fun fetchTaskDetailsForEdit(networkId: String, taskId: String) {
        // The edit and duplicate fetches differ only in FetchType, which the reducer reads to
        // decide whether a past due date is kept.
        postAction(CreateTaskAction.FetchTaskDetail(networkId, taskId, tempMessageEid, CreateTaskAction.FetchTaskDetail.FetchType.EDIT))
    }

    fun fetchTaskDetailsForDuplication(networkId: String, taskId: String) {
        postAction(CreateTaskAction.FetchTaskDetail(networkId, taskId, tempMessageEid, CreateTaskAction.FetchTaskDetail.FetchType.DUPLICATE))
    }

    fun editTask(
        networkEid: String,
        taskEid: String,
        dueDate: LocalDateTime?,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        taskNotes: String?,
    ) {
        // Unlike createTask, the update carries neither the temporary message id nor a recipient
        // type, so attachments are passed only as attachmentIds.
        postAction(
            CreateTaskAction.UpdateTask(
                networkEid = networkEid,
                taskEid = taskEid,
                title = title,
                taskType = taskType,
                dueDate = dueDate,
                attachmentIds = attachmentIds,
                description = taskNotes,
            ),
        )
    }

    fun subscribeForUploads() {
        postAction(CreateTaskAction.SubscribeForUploads(tempMessageEid))
    }

    fun createTask(
        networkEid: String,
        recipientType: String,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        dueDate: LocalDateTime?,
        taskNotes: String?,
    ) {
        // Passes tempMessageEid as uploadsMessageId, so the new task is linked to the id under
        // which this screen's uploads were made.
        postAction(
            CreateTaskAction.CreateTask(
                networkEid = networkEid,
                recipientType = recipientType,
                title = title,
                taskType = taskType,
                dueDate = dueDate,
                attachmentIds = attachmentIds,
                uploadsMessageId = tempMessageEid,
                description = taskNotes,
            ),
        )
    }

    fun duplicateTask(
        networkEid: String,
        recipientType: String,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        dueDate: LocalDateTime?,
        taskNotes: String?,
    ) {
        // Like editTask, the duplicate carries no uploads message id, only the attachmentIds given
        // by the caller.
        postAction(
            CreateTaskAction.DuplicateTask(
                networkEid = networkEid,
                recipientType = recipientType,
                title = title,
                taskType = taskType,
                dueDate = dueDate,
                attachmentIds = attachmentIds,
                description = taskNotes,
            ),
        )
    }

    fun uploadFile(
        fileUri: String,
        networkId: String,
        fileName: String? = null,
    ) {
        // Uploads use the same tempMessageEid that subscribeForUploads and createTask pass, which
        // ties each file to this screen's upload group.
        postAction(CreateTaskAction.UploadFile(fileUri, networkId, tempMessageEid, fileName))
    }

    fun deleteUpload(networkId: String, id: Long) {
        // A deletion is keyed by the temporary message id together with the numeric upload id.
        postAction(CreateTaskAction.DeleteUpload(networkId, tempMessageEid, id))
    }

    fun fetchSelectedUser(networkEid: String, userId: String) {
        postAction(CreateTaskAction.FetchUser(networkEid, userId))
    }

    fun newTagSelection(networkEid: String, tagEidList: List<String>) {
        postAction(CreateTaskAction.NewTagSelection(networkEid, tagEidList))
    }

    fun openSelectTagsScreen() {
        postAction(CreateTaskAction.GetSelectedTags)
    }

    /**
     * Only posts the recipient details. The reducer stores them unchanged as a RecipientDetails
     * value.
     */
    fun recipientChanged(recipientEid: String, recipientName: String, recipientIconUrl: String?, isMemberOfGroupRecipient: Boolean) {
        postAction(CreateTaskAction.RecipientChanged(recipientEid, recipientName, recipientIconUrl, isMemberOfGroupRecipient))
    }

    /**
     * Returns UploadingAttachment while any upload is still in progress, CanCreate otherwise.
     */
    private fun getTaskOperationStateFromUploads(uploadsList: CreateTaskResult.Uploads): CreateTaskState.Status {
        // Returns on the first InProgress upload. An empty list, or one where every upload is
        // finished or failed, yields CanCreate.
        uploadsList.uploads.forEach { model ->
            if (model.state is UploadModel.State.InProgress) {
                return CreateTaskState.Status.UploadingAttachment
            }
        }
        return CreateTaskState.Status.CanCreate
    }

    override fun onCleared() {
        // Clears this screen's uploads before the base class is cleared. If the id was never used
        // before this point, the lazy delegate creates it here.
        interactor.clearUploads(tempMessageEid)
        super.onCleared()
    }
}
