/*
 * Turns a flow of task-form actions into a flow of results for creating, duplicating and editing a
 * task. actionProcessor splits the actions by type, sends each type through flatMapLatest to one
 * private flow builder, and merges all their outputs into one flow. Three pieces of mutable state
 * are shared between the branches: createTaskParams holds the recipient, cloneAttachmentIds holds
 * uploads to copy, and selectedTags holds the chosen tags. Recipient, upload and tag actions
 * therefore have to run before CreateTask, DuplicateTask or UpdateTask for their values to be
 * used.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.None
import com.gojuno.koptional.Some
import com.gojuno.koptional.toSome
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toDate
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.usecase.CreateTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.CloneAttachmentUseCase
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CreateTaskInteractor(
    private val userRepository: UserRepository,
    private val uploadRepository: UploadRepository,
    private val taskRepository: TaskRepository,
    private val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val createTaskUseCase: CreateTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    private val startUploadUseCase: StartUploadUseCaseCo,
    private val cloneAttachmentUseCase: CloneAttachmentUseCase,
    private val tagsRepository: TagsRepository,
    private val analyticsWrapper: AnalyticsWrapper,
    private val fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<CreateTaskAction, CreateTaskResult> {

    /**
     * Base parameters for every create and duplicate call. Only the recipient fields are ever
     * written back here; the form fields are applied to a throwaway copy when the call is made.
     */
    internal var createTaskParams = CreateTaskUseCase.CreateTaskParams()
    /**
     * Eids of finished uploads marked existing, taken from the latest upload emission for the
     * subscribed message. duplicateTask clones these.
     */
    private var cloneAttachmentIds = listOf<String>()
    /**
     * A StateFlow, so subscribeToTags re-emits on every assignment. It starts empty until a tag
     * selection or the stored task's tags replace it.
     */
    private val selectedTags = MutableStateFlow(listOf<TagModel>())

    private fun fetchCurrentUser(): Flow<CreateTaskResult> {
        // filterSome skips emissions with no active user. Each user emission overwrites the
        // recipient as an individual and reports isMemberOfGroupRecipient as false. This branch
        // has no catch, so an upstream error ends the merged flow.
        return userRepository.observeActiveUserCo().filterSome()
            .onEach { user ->
                createTaskParams = createTaskParams.copy(
                    recipientEid = user.eid,
                    recipientType = TaskType.INDIVIDUAL.recipientType,
                    recipientName = user.name.fullName,
                    recipientIconUrl = user.avatarUrl
                )
            }
            .map { user ->
                CreateTaskResult.RecipientChanged(user.eid, user.name.fullName, user.avatarUrl, false)
            }
    }

    private fun fetchUser(action: CreateTaskAction.FetchUser): Flow<CreateTaskResult> {
        // A null fullName becomes an empty string both in the params and in the result. An error
        // is emitted as an Error result and then this flow completes.
        return getUserUseCase.observeUser(
            action.networkEid,
            action.userId
        ).onEach { user ->
            createTaskParams = createTaskParams.copy(
                recipientEid = user.eid,
                recipientType = TaskType.INDIVIDUAL.recipientType,
                recipientName = user.fullName ?: "",
                recipientIconUrl = user.avatarThumbnailUrl
            )
        }.map { user ->
            CreateTaskResult.RecipientChanged(user.eid, user.fullName ?: "", user.avatarThumbnailUrl, false) as CreateTaskResult
        }.catch { emit(CreateTaskResult.Error(it)) }
            .flowOn(ioDispatcher)
    }

    private fun subscribeForUploads(action: CreateTaskAction.SubscribeForUploads): Flow<CreateTaskResult> {
        val messageId = action.messageId
        // Each upload list replaces cloneAttachmentIds. For example, three uploads, two of them
        // existing and only one of those Finished, yield a single eid. Existing uploads that have
        // not finished are dropped.
        return uploadRepository.observeUploadByMessageIdCo(messageId)
            .map { CreateTaskResult.Uploads(it) }
            .onEach { uploadsChanged ->
                cloneAttachmentIds = uploadsChanged.uploads
                    .filter { it.existing }
                    .mapNotNull { (it.state as? UploadModel.State.Finished)?.uploadEid }
            }
    }

    private fun subscribeToTags(): Flow<CreateTaskResult> {
        // A StateFlow emits its current value on collection, so a new subscriber gets the current
        // selection at once, even if that is empty.
        return selectedTags.asStateFlow().map { CreateTaskResult.SelectedTags(it) }
    }

    // Keeps the selected tags in sync with the stored task and emits both the task detail and its recipient
    private fun subscribeToTaskDetail(action: CreateTaskAction.FetchTaskDetail): Flow<CreateTaskResult> {
        val result = taskRepository.observeSingle(action.networkEid, action.taskEid).onEach {
            val task = it.toNullable()
            if (task != null) {
                selectedTags.value = task.tags
            }
        }

        // Both are emitted only once a task exists.
        return merge(
            result.filterSome().map { CreateTaskResult.EditTaskDetailResult(it, action.fetchType) as CreateTaskResult }
                .catch { emit(CreateTaskResult.Error(it)) }
                .flowOn(ioDispatcher),
            RecipientChangedFlow(result.filterSome(), this)
                .catch<CreateTaskResult> { emitRecipientsChangedError(it) }
        )
    }

    private fun uploadFile(file: CreateTaskAction.UploadFile): Flow<CreateTaskResult> {
        // A None upload eid is dropped by filterSome. A Some eid is cloned right away, and an
        // empty clone result is filtered out. The remaining eid list is then observed as combined
        // uploads. Because both steps use flatMapLatest, a new emission from the start-upload flow
        // cancels the observation of the previous list.
        val uploads = startUploadUseCase
            .execute(file.fileUri, file.networkEid, file.messageId, file.fileName)
            .flatMapLatest { uploadEid ->
                when (uploadEid) {
                    is Some -> flowOf(
                        cloneAttachmentUseCase
                            .execute(file.networkEid, listOf(uploadEid.value))
                            .toSome()
                    )
                    // Dropped by the filterSome that follows.
                    None -> flowOf(None)
                }
            }.filterSome()
            .filter { it.isNotEmpty() }
            .flatMapLatest { uploads ->
                uploadRepository.observeCombinedUploadsCo(uploads)
            }

        return uploads.map { CreateTaskResult.Uploads(it) }
            .flowOn(ioDispatcher)
    }

    /**
     * flatMapLatest applies per action type. A new action cancels only the unfinished flow of the
     * previous action of the same type, so a second CreateTask sent while the first is still
     * running cancels the first. Actions of different types run at the same time.
     */
    override fun actionProcessor(action: Flow<CreateTaskAction>): Flow<CreateTaskResult> {
        return merge(
            action.filterIsInstance<CreateTaskAction.FetchCurrentUser>()
                .flatMapLatest {
                    fetchCurrentUser()
                },
            action.filterIsInstance<CreateTaskAction.FetchUser>()
                .flatMapLatest {
                    fetchUser(it)
                },
            action.filterIsInstance<CreateTaskAction.SubscribeForUploads>()
                .flatMapLatest {
                    subscribeForUploads(it)
                },
            action.filterIsInstance<CreateTaskAction.SubscribeToTags>()
                .flatMapLatest {
                    subscribeToTags()
                },
            action.filterIsInstance<CreateTaskAction.FetchTaskDetail>()
                .flatMapLatest {
                    subscribeToTaskDetail(it)
                },
            action.filterIsInstance<CreateTaskAction.UploadFile>()
                .flatMapLatest {
                    uploadFile(it)
                },
            action.filterIsInstance<CreateTaskAction.DeleteUpload>()
                .flatMapLatest {
                    deleteUpload(it)
                },
            action.filterIsInstance<CreateTaskAction.CreateTask>()
                .flatMapLatest {
                    createTask(it)
                },
            action.filterIsInstance<CreateTaskAction.DuplicateTask>()
                .flatMapLatest {
                    duplicateTask(it)
                },
            action.filterIsInstance<CreateTaskAction.UpdateTask>()
                .flatMapLatest {
                    updateTask(it)
                },
            action.filterIsInstance<CreateTaskAction.FetchTaskDetail>()
                .flatMapLatest {
                    fetchTaskDetail(it)
                },
            action.filterIsInstance<CreateTaskAction.NewTagSelection>()
                .flatMapLatest {
                    newTagSelection(it)
                },
            action.filterIsInstance<CreateTaskAction.GetSelectedTags>()
                .flatMapLatest {
                    getSelectedTagsForTagSelection()
                },
            action.filterIsInstance<CreateTaskAction.RecipientChanged>()
                .flatMapLatest {
                    recipientChanged(it)
                }
        )
    }

    /**
     * Emits no result; the flow exists only to run the cancel call on the IO dispatcher.
     */
    private fun deleteUpload(action: CreateTaskAction.DeleteUpload): Flow<CreateTaskResult> =
        flow<CreateTaskResult> { cancelUploadUseCase.execute(uploadId = action.uploadId) }
            .flowOn(ioDispatcher)

    private fun createTask(task: CreateTaskAction.CreateTask): Flow<CreateTaskResult> =
        flow<CreateTaskResult> {
            // The current selectedTags value is read when the call runs, so tag changes made after
            // the action was sent are still included.
            val taskEid = createTaskUseCase.execute(
                createTaskParams.copy(
                    networkEid = task.networkEid,
                    recipientType = task.recipientType,
                    title = task.title,
                    taskType = task.taskType,
                    attachmentIds = task.attachmentIds,
                    dueDate = task.dueDate,
                    description = task.description,
                    tags = selectedTags.value
                )
            )
            // The new eid is saved before the completion result is emitted.
            taskRepository.saveNewlyCreatedTaskEid(taskEid)
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TaskOperationCompleted(taskEid = taskEid, title = task.title)))
        }.onStart {
            // onStart sits upstream of catch, so a failure in the analytics step is reported as
            // TaskOperationFailed and the task is never created. Both first() calls suspend, so
            // CreatingTask is emitted only after an upload list and an active user are available.
            sendAnalyticsForTaskCreation(task)
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.CreatingTask))
        }.catch { error ->
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TaskOperationFailed(error)))
        }


    private suspend fun sendAnalyticsForTaskCreation(
        task: CreateTaskAction.CreateTask
    ) {
        // Takes a single snapshot of the uploads for the message; later changes are ignored.
        val uploads = uploadRepository.observeUploadByMessageIdCo(task.uploadsMessageId).first()
        // Default joinToString separator, e.g. "image, file" for two uploads.
        val uploadsTypes = uploads.joinToString { it.uploadType }

        // Suspends until an active user is present.
        val userInfo = userRepository.observeActiveUserCo().filterSome().first()

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] Create a task",
                mapOf(
                    "Assignee ID" to createTaskParams.recipientEid,
                    "Task name" to task.title,
                    "Recipient type" to task.recipientType,
                    "No. of attachments" to task.attachmentIds.size.toString(),
                    "Due-date" to task.dueDate?.toZonedIsoString(),
                    "No. of tags" to selectedTags.value.size.toString(),
                    "Type of attachments" to uploadsTypes,
                    "Task Type" to task.taskType,
                    "Self Assigned" to (createTaskParams.recipientEid == userInfo.eid)
                        .toString()
                        .replaceFirstChar(Char::uppercase)
                )
            )
        )
    }

    private fun duplicateTask(task: CreateTaskAction.DuplicateTask): Flow<CreateTaskResult> =
        flow<CreateTaskResult> {
            // The attachment ids come from cloning cloneAttachmentIds first, not from the action.
            // The create call does not run until cloning returns. Errors become a plain Error
            // result rather than TaskOperationFailed, and no analytics are sent.
            createTaskUseCase.execute(
                createTaskParams.copy(
                    networkEid = task.networkEid,
                    recipientType = task.recipientType,
                    taskType = task.taskType,
                    title = task.title,
                    attachmentIds = cloneAttachmentUseCase.execute(task.networkEid, cloneAttachmentIds),
                    dueDate = task.dueDate,
                    description = task.description,
                    tags = selectedTags.value
                )
            ).also { emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TaskOperationCompleted(it, task.title))) }
        }.onStart {
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.DuplicatingTask))
        }.catch {
            emit(CreateTaskResult.Error(it))
        }

    private fun updateTask(task: CreateTaskAction.UpdateTask): Flow<CreateTaskResult> =
        flow<CreateTaskResult> {
            updateTaskUseCase.execute(
                task.networkEid,
                task.taskEid,
                task.title,
                task.attachmentIds,
                task.dueDate,
                task.description,
                selectedTags.value
            )
            // Unlike task creation, the completion result carries no task eid.
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TaskOperationCompleted(title = task.title)))
        }.onStart {
            // As in createTask, UpdatingTask is emitted only after the analytics step returns.
            // That step waits for the stored task, and if it throws, the update is skipped and
            // TaskOperationFailed is emitted.
            sendAnalyticsForTaskEdit(task)
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.UpdatingTask))
        }.catch { error ->
            emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TaskOperationFailed(error)))
        }

    private suspend fun sendAnalyticsForTaskEdit(task: CreateTaskAction.UpdateTask) {
        // Suspends until a stored copy of the task exists. If none ever appears, the update never
        // starts.
        val taskModel = taskRepository.observeSingle(task.networkEid, task.taskEid)
            .filterSome()
            .first()

        val changesToTask = getChangesToTask(task, taskModel)

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TM] Edit a task",
                mapOf("Task Type" to task.taskType,
                "No. of tags" to selectedTags.value.size.toString(),
                "Change to task" to changesToTask)
            )
        )
    }

    /**
     * Builds a comma-separated list of the edited fields. For example, a new title plus one added
     * tag gives "Title, Tags", and no changes give an empty string. The description and recipient
     * are not compared.
     */
    private fun getChangesToTask(
        task: CreateTaskAction.UpdateTask,
        taskModel: TaskModel
    ): String {
        val editedFields = mutableListOf<String>()
        if (taskModel.title != task.title) {
            editedFields.add("Title")
        }
        // The stored due date is a Date, so the action's value is converted before the equality
        // check.
        if (taskModel.dueDate != task.dueDate?.toDate()) {
            editedFields.add("Due-date")
        }
        // Attachments count as changed when the count differs or when any stored attachment eid is
        // missing from the new list.
        if (taskModel.numAttachments != task.attachmentIds.size || !taskModel.attachments.all { it.eid in task.attachmentIds }) {
            editedFields.add("Attachments")
        }
        // Tags are compared by TagModel equality. Equal sizes with the stored tags all contained
        // in the selection count as unchanged.
        if (taskModel.tags.size != selectedTags.value.size || !selectedTags.value.containsAll(taskModel.tags)) {
            editedFields.add("Tags")
        }

        return editedFields.joinToString()
    }

    /**
     * Only signals loading. The fetched task reaches the UI through the stored-task branch started
     * by the same action.
     */
    private fun fetchTaskDetail(task: CreateTaskAction.FetchTaskDetail) = flow<CreateTaskResult> {
        fetchAndStoreTaskUseCase.execute(task.networkEid, task.taskEid, task.messageId)
        emit(CreateTaskResult.LoadingFinished)
    }.onStart {
        emit(CreateTaskResult.LoadingStarted)
    }.catch {
        emit(CreateTaskResult.Error(it))
    }

    /**
     * Reads one snapshot of the network's tags and keeps those whose eid is in the list. The
     * result follows the repository's order, and unknown eids are ignored. Nothing is emitted
     * here; the subscribeToTags branch reports the change.
     */
    fun newTagSelection(action: CreateTaskAction.NewTagSelection): Flow<CreateTaskResult> = flow<CreateTaskResult> {
        selectedTags.value = tagsRepository.observeAll(action.networkEid)
            .first().filter { it.eid in action.tagEidList }
    }

    /**
     * Emits the selection as it stands when the action arrives.
     */
    private fun getSelectedTagsForTagSelection() =
        flow { emit(CreateTaskResult.OpenTagSelection(selectedTags.value)) }

    /**
     * recipientType is left unchanged, so it keeps whatever the last user fetch or create action
     * set.
     */
    private fun recipientChanged(action: CreateTaskAction.RecipientChanged) = flow<CreateTaskResult> {
        createTaskParams = createTaskParams.copy(
            recipientEid = action.recipientEid,
            recipientName = action.recipientName,
            recipientIconUrl = action.recipientIconUrl,
            isMemberOfGroupRecipient = action.isMemberOfGroupRecipient,
        )
        emit(CreateTaskResult.RecipientChanged(action.recipientEid, action.recipientName, action.recipientIconUrl, action.isMemberOfGroupRecipient))
    }

    fun clearUploads(messageId: String) {
        uploadRepository.clearUploads(messageId)
    }
}
