package com.vallelix.usecase.uploader

import com.vallelix.module.data.api.BackendApi

/** Copies attachments on the server; each copy takes its source's place among the uploads. */
class CloneAttachmentUseCase(
    private val api: BackendApi,
    private val uploadRepository: UploadRepository
) {
    suspend fun execute(networkEid: String, attachmentEids: List<String>): List<String> =
        api.cloneAttachments(networkEid, attachmentEids).also { clones ->
            attachmentEids.zip(clones).forEach { (source, clone) -> uploadRepository.replaceUploadEid(source, clone) }
        }
}
