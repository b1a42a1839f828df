package com.vallelix.usecase.uploader

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toSome
import com.vallelix.module.data.api.BackendApi
import java.io.File
import java.net.URI
import java.net.URLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Uploads a local file under [messageId]: records it as in progress and emits None, then sends it
 * and emits the uploaded file's eid once the upload is marked finished.
 */
class StartUploadUseCaseCo(
    private val api: BackendApi,
    private val uploadRepository: UploadRepository
) {
    fun execute(fileUri: String, networkEid: String, messageId: String, fileName: String?): Flow<Optional<String>> = flow {
        val file = File(URI(fileUri))
        val name = fileName ?: file.name
        val mimeType = URLConnection.guessContentTypeFromName(name).orEmpty()
        val uploadType = mimeType.substringBefore('/').takeIf { it == "image" || it == "video" } ?: "file"
        val id = uploadRepository.add(messageId, name, uploadType)
        emit(None)
        val uploadEid = api.uploadFile(networkEid, name, uploadType, file.readBytes())
        uploadRepository.finish(id, uploadEid)
        emit(uploadEid.toSome())
    }
}
