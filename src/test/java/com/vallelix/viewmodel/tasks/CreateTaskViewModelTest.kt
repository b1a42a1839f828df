/*
 * Exercises the task-creation view model through the app graph. It covers creating, editing and
 * duplicating tasks, uploading and deleting attachments, choosing a recipient, and failures. setUp
 * seeds the active user and three tags and takes the view model from a fresh store. It starts
 * recording states before calling loadData and subscribeForUploads. Each test starts work, polls
 * the latest recorded state with idleUntil, then checks the state, the api, the repositories and
 * the analytics log.
 */
package com.vallelix.viewmodel.tasks

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.vallelix.app
import com.vallelix.extensions.toDate
import com.vallelix.idleUntil
import com.vallelix.module.data.model.domain.NetworkUserModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.recordStates
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.viewmodel.tasks.CreateTaskState.RecipientDetails
import com.vallelix.viewmodel.tasks.CreateTaskState.Status
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CreateTaskViewModelTest {
    private val net = "n"
    private val graph get() = app.graph
    private val tags = listOf(TagModel("t1", "a"), TagModel("t2", "b"), TagModel("t3", "c"))
    /**
     * A due date well in the future, so the rule that drops past dates on duplication never
     * touches it.
     */
    private val due = LocalDateTime.of(2040, 5, 1, 9, 30)
    /**
     * A dedicated store lets a test clear the view model and observe what clearing removes.
     */
    private val store = ViewModelStore()
    private lateinit var viewModel: CreateTaskViewModel
    private lateinit var states: List<CreateTaskState>
    /**
     * The getter reads the newest entry each time, because states keeps growing as the view model
     * renders.
     */
    private val state get() = states.last()

    @Before
    fun setUp() {
        graph.userRepository.saveActiveUser(UserModel("me", UserModel.Name("Me Myself"), "me.png"))
        graph.tagsRepository.save(net, tags)
        viewModel = ViewModelProvider(store, graph.viewModelsFactory).get(CreateTaskViewModel::class.java)
        // Recording starts before loadData, so the states produced by loading are captured.
        states = viewModel.recordStates()
        viewModel.loadData()
        viewModel.subscribeForUploads()
    }

    private fun file(name: String) = File.createTempFile("upload", name).apply { writeText("content of $name") }

    /**
     * Saves a task straight through the api with one uploaded attachment, the first tag and
     * recipient u2. The returned task supplies the eid used afterwards.
     */
    private fun storedTask(dueDate: LocalDateTime) = runBlocking {
        val attachment = graph.api.uploadFile(net, "report.pdf", "file", byteArrayOf(1))
        val recipient = RecipientModel("u2", "Una", "una.png", false)
        graph.api.saveTask(net, TaskModel("", "Old", "Notes", "individual", dueDate.toDate(), emptyList(), tags.take(1), listOf(recipient)), listOf(attachment))
    }

    /** How the operation that [action] starts ends; a later upload list may reset the status. */
    private fun outcome(action: () -> Unit): Status {
        // Only states recorded after this point count. All of them are scanned for the last
        // completed or failed status, not just the newest state.
        val from = states.size
        action()
        val ended = { states.drop(from).map { it.status }.lastOrNull { it is Status.TaskOperationCompleted || it is Status.TaskOperationFailed } }
        idleUntil { ended() != null }
        return ended()!!
    }

    /**
     * single makes the test fail unless exactly one log line for the event exists.
     */
    private fun analytics(name: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { name in it }

    @Test
    fun createsATaskForTheCurrentUserWithTagsAndUploads() {
        viewModel.loadCurrentUser()
        // Tags are passed as t3, t1, t2. The text shows the first two names and a count of the
        // rest, and the selection screen gets the eids back sorted.
        viewModel.newTagSelection(net, listOf("t3", "t1", "t2"))
        viewModel.openSelectTagsScreen()
        idleUntil { state.tagsText.isNotEmpty() && state.recipientDetails != null }
        assertEquals("&a, &b+1", state.tagsText)
        assertEquals(RecipientDetails("me", "Me Myself", "me.png", false), state.recipientDetails)
        idleUntil { state.openTagSelection.get(this) == arrayListOf("t1", "t2", "t3") }

        // A pipe: the upload runs until the test writes the file.
        val photo = File(file(".png").path + ".png").apply { ProcessBuilder("mkfifo", path).start().waitFor() }
        // The .png name puts this upload among images and videos, and reading the pipe blocks, so
        // UploadingAttachment stays observable.
        viewModel.uploadFile(photo.toURI().toString(), net)
        idleUntil { state.status == Status.UploadingAttachment }
        assertTrue(state.imagesAndVideos.single().isUploading)
        // Writing unblocks the upload, which yields one attachment id and CanCreate.
        photo.writeText("photo")
        idleUntil { state.attachmentIds.size == 1 }
        assertEquals(Status.CanCreate, state.status)
        // The third argument sets the shown file name, and a pdf goes to files rather than
        // imagesAndVideos.
        viewModel.uploadFile(file(".pdf").toURI().toString(), net, "notes.pdf")
        idleUntil { state.attachmentIds.size == 2 }
        assertEquals(listOf("notes.pdf"), state.files.map { it.fileName })
        assertEquals(1, state.imagesAndVideos.size)

        // With the current user loaded and type "user", the task is self-assigned and stored with
        // all three tags. Analytics logs "Self Assigned=True".
        val taskEid = (outcome { viewModel.createTask(net, "user", "Buy milk", "individual", state.attachmentIds, due, "Full fat") }
            as Status.TaskOperationCompleted).taskEid!!
        assertTrue(states.any { it.status == Status.CreatingTask })
        val task = runBlocking { graph.api.fetchTask(net, taskEid) }
        assertEquals(TaskModel(taskEid, "Buy milk", "Full fat", "individual", due.toDate(), task.attachments, tags, listOf(RecipientModel("me", "Me Myself", "me.png", false))), task)
        assertEquals(state.attachmentIds, task.attachments.map { it.eid })
        assertEquals(taskEid, graph.taskRepository.newlyCreatedTaskEid)
        assertTrue(analytics("[TM] Create a task").contains("Self Assigned=True"))
    }

    @Test
    fun uploadsAreDeletedAndClearedWithTheViewModel() {
        viewModel.uploadFile(file(".pdf").toURI().toString(), net)
        idleUntil { state.files.size == 1 && state.attachmentIds.size == 1 }
        // Deleting by the file's id removes both its entry and its attachment id.
        viewModel.deleteUpload(net, state.files.single().id)
        idleUntil { state.files.isEmpty() && state.attachmentIds.isEmpty() }
        viewModel.uploadFile(file(".pdf").toURI().toString(), net)
        idleUntil { state.attachmentIds.size == 1 }
        val uploads = graph.uploadRepository.observeCombinedUploadsCo(state.attachmentIds)
        // The uploads flow is taken before clearing. Once the store is cleared it emits an empty
        // list.
        store.clear()
        assertEquals(emptyList<Any>(), runBlocking { uploads.first() })
    }

    @Test
    fun theRecipientFollowsTheSelectedUserOrTheChange() {
        graph.api.addUser(net, NetworkUserModel("u2", null, "u2.png"))
        viewModel.fetchSelectedUser(net, "u2")
        idleUntil { state.recipientDetails != null }
        // A user with a null name shows as an empty string.
        assertEquals(RecipientDetails("u2", "", "u2.png", false), state.recipientDetails)
        // The recipient passed here replaces the fetched user and is what the created task stores.
        viewModel.recipientChanged("g", "Group", null, true)
        idleUntil { state.recipientDetails!!.recipientEid == "g" }
        val taskEid = (outcome { viewModel.createTask(net, "group", "For the group", "individual", emptyList(), null, null) }
            as Status.TaskOperationCompleted).taskEid!!
        assertEquals(listOf(RecipientModel("g", "Group", null, true)), runBlocking { graph.api.fetchTask(net, taskEid) }.recipients)
    }

    @Test
    fun editsATaskAndLogsTheChangedFields() {
        val task = storedTask(due)
        viewModel.fetchTaskDetailsForEdit(net, task.eid)
        // Files, recipient and task type arrive separately, so the test waits for all three.
        idleUntil { state.files.size == 1 && state.recipientDetails != null && state.taskType == TaskType.INDIVIDUAL }
        assertTrue(states.any { it.isLoading })
        assertEquals("Old", state.editTaskTitle.get(this))
        assertEquals(due.toDate(), state.editTaskDeadLine.get(this))
        assertEquals("Notes", state.editTaskDescription.get(this))
        assertEquals(TaskType.INDIVIDUAL, state.taskType)
        assertEquals("&a", state.tagsText)
        assertEquals(RecipientDetails("u2", "Una", "una.png", false), state.recipientDetails)
        assertEquals(task.attachments.map { it.eid }, state.attachmentIds)

        viewModel.newTagSelection(net, listOf("t2"))
        idleUntil { state.tagsText == "&b" }
        // Title, attachments and tags changed while the description and due date did not. The log
        // names exactly those three fields, in that order.
        assertTrue(outcome { viewModel.editTask(net, task.eid, due, "New", "individual", emptyList(), "Notes") } is Status.TaskOperationCompleted)
        assertTrue(states.any { it.status == Status.UpdatingTask })
        val updated = runBlocking { graph.api.fetchTask(net, task.eid) }
        assertEquals(task.copy(title = "New", attachments = emptyList(), tags = tags.subList(1, 2)), updated)
        assertTrue(analytics("[TM] Edit a task").contains("Change to task=Title, Attachments, Tags"))
    }

    @Test
    fun duplicatesWithClonedAttachmentsAndWithoutAPastDueDate() {
        // A 2020 due date is past, so duplication clears the deadline. Attachments are cloned:
        // same file names, but not equal to the originals.
        val task = storedTask(LocalDateTime.of(2020, 1, 1, 8, 0))
        viewModel.fetchTaskDetailsForDuplication(net, task.eid)
        idleUntil { state.files.size == 1 && state.recipientDetails != null }
        assertNull(state.editTaskDeadLine.get(this))
        val copyEid = (outcome { viewModel.duplicateTask(net, "user", "Copy", "individual", state.attachmentIds, null, "Notes") }
            as Status.TaskOperationCompleted).taskEid!!
        assertTrue(states.any { it.status == Status.DuplicatingTask })
        val copy = runBlocking { graph.api.fetchTask(net, copyEid) }
        assertEquals(listOf("report.pdf"), copy.attachments.map { it.fileName })
        assertNotEquals(task.attachments, copy.attachments)
        assertEquals(task.recipients, copy.recipients)
        assertEquals("Copy", copy.title)
    }

    @Test
    fun failuresReachTheState() {
        // Lookup errors reach the state as error with the api's message.
        viewModel.fetchSelectedUser(net, "nobody")
        idleUntil { state.isError }
        assertEquals("No user nobody", state.error.get(this)!!.message)
        viewModel.fetchTaskDetailsForEdit(net, "missing")
        idleUntil { state.error.get(this)?.message == "No task missing" }
        // An unknown attachment id makes creation end in TaskOperationFailed.
        assertTrue(outcome { viewModel.createTask(net, "user", "T", "individual", listOf("no-such-file"), null, null) } is Status.TaskOperationFailed)
        val task = storedTask(due)
        // The task is saved locally as well. The edit reaches UpdatingTask before failing on the
        // unknown attachment.
        runBlocking { graph.taskRepository.save(net, task) }
        assertTrue(outcome { viewModel.editTask(net, task.eid, due, "T", "individual", listOf("no-such-file"), null) } is Status.TaskOperationFailed)
        assertTrue(states.any { it.status == Status.UpdatingTask })
    }
}
