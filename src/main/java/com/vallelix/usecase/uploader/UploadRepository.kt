/*
 * Holds all uploads in one list in a state flow, each tagged with a message id, and every change
 * replaces the whole list. An upload can be found by eid only once its state is Finished, whether
 * it was added that way or moved there by finish or replaceUploadEid.
 */
package com.vallelix.usecase.uploader

import com.vallelix.module.data.model.domain.UploadModel
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The uploads of the messages and tasks being written, kept under their message id. */
class UploadRepository {
    private val uploads = MutableStateFlow(listOf<UploadModel>())
    /**
     * Incremented before use, so ids start at 1 and are not reused after remove.
     */
    private val nextId = AtomicLong()

    fun observeUploadByMessageIdCo(messageId: String): Flow<List<UploadModel>> = observe(setOf(messageId))

    /** The uploads of every message that holds one of [uploadEids] now. */
    fun observeCombinedUploadsCo(uploadEids: List<String>): Flow<List<UploadModel>> =
        observe(uploads.value.filter { it.uploadEid in uploadEids }.map { it.messageId }.toSet())

    /** Records an upload and returns its id. */
    fun add(
        messageId: String,
        fileName: String,
        uploadType: String,
        existing: Boolean = false,
        state: UploadModel.State = UploadModel.State.InProgress
    ): Long {
        val id = nextId.incrementAndGet()
        uploads.update { it + UploadModel(id, messageId, fileName, uploadType, existing, state) }
        return id
    }

    fun finish(id: Long, uploadEid: String) = change({ it.id == id }) { it.copy(state = UploadModel.State.Finished(uploadEid)) }

    /** The upload of [sourceEid] now stands for [cloneEid]. */
    fun replaceUploadEid(sourceEid: String, cloneEid: String) =
        change({ it.uploadEid == sourceEid }) { it.copy(state = UploadModel.State.Finished(cloneEid)) }

    fun remove(id: Long) = uploads.update { list -> list.filterNot { it.id == id } }

    fun clearUploads(messageId: String) = uploads.update { list -> list.filterNot { it.messageId == messageId } }

    /**
     * Each change emits the whole list, so distinctUntilChanged stops changes to other messages'
     * uploads from re-emitting here.
     */
    private fun observe(messageIds: Set<String>) =
        uploads.map { list -> list.filter { it.messageId in messageIds } }.distinctUntilChanged()

    /**
     * Maps every upload matching which through how; the list keeps its order, and a miss leaves
     * its content as it was.
     */
    private fun change(which: (UploadModel) -> Boolean, how: (UploadModel) -> UploadModel) =
        uploads.update { list -> list.map { if (which(it)) how(it) else it } }

    /**
     * Null until an upload is finished, so unfinished uploads never match an eid.
     */
    private val UploadModel.uploadEid get() = (state as? UploadModel.State.Finished)?.uploadEid
}
