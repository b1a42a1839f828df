// Stand-in for the app's backend, which cannot be had here: keeps journeys, users, tasks and
// uploaded files in memory, and answers only from what it was given.
package com.vallelix.module.data.api

import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.JourneyModel
import com.vallelix.module.data.model.domain.NetworkUserModel
import com.vallelix.module.data.model.domain.TaskModel
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class InMemoryBackendApi : BackendApi {
    private val journeys = ConcurrentHashMap<String, JourneyModel>()
    private val users = ConcurrentHashMap<Pair<String, String>, NetworkUserModel>()
    private val tasks = ConcurrentHashMap<Pair<String, String>, TaskModel>()
    private val files = ConcurrentHashMap<String, Pair<AttachmentModel, ByteArray>>()

    fun addJourney(journey: JourneyModel) {
        journeys[journey.eid] = journey
    }

    fun addUser(networkEid: String, user: NetworkUserModel) {
        users[networkEid to user.eid] = user
    }

    override suspend fun fetchJourney(journeyEid: String) =
        journeys[journeyEid] ?: throw NoSuchElementException("No journey $journeyEid")

    override suspend fun markJourneyViewed(journeyEid: String) {
        journeys[journeyEid] = fetchJourney(journeyEid).copy(isNew = false)
    }

    override suspend fun markStepDone(journeyEid: String, stepEid: String) {
        val journey = fetchJourney(journeyEid)
        if (journey.steps.none { it.eid == stepEid }) throw NoSuchElementException("No step $stepEid")
        journeys[journeyEid] = journey.copy(steps = journey.steps.map { if (it.eid == stepEid) it.copy(isDone = true) else it })
    }

    override suspend fun fetchUser(networkEid: String, userEid: String) =
        users[networkEid to userEid] ?: throw NoSuchElementException("No user $userEid")

    override suspend fun fetchTask(networkEid: String, taskEid: String) =
        tasks[networkEid to taskEid] ?: throw NoSuchElementException("No task $taskEid")

    override suspend fun saveTask(networkEid: String, task: TaskModel, attachmentIds: List<String>): TaskModel {
        val eid = task.eid.ifEmpty { UUID.randomUUID().toString() }
        if (task.eid.isNotEmpty()) fetchTask(networkEid, eid)
        val saved = task.copy(eid = eid, attachments = attachmentIds.map { file(it).first })
        tasks[networkEid to eid] = saved
        return saved
    }

    override suspend fun uploadFile(networkEid: String, fileName: String, uploadType: String, content: ByteArray): String {
        val eid = UUID.randomUUID().toString()
        files[eid] = AttachmentModel(eid, fileName, uploadType) to content
        return eid
    }

    override suspend fun cloneAttachments(networkEid: String, attachmentEids: List<String>) =
        attachmentEids.map { source ->
            val (attachment, content) = file(source)
            uploadFile(networkEid, attachment.fileName, attachment.uploadType, content)
        }

    private fun file(eid: String) = files[eid] ?: throw NoSuchElementException("No file $eid")
}
