package com.vallelix.usecase.uploader

/** Drops an upload; one still running is not finished afterwards. */
class CancelUploadUseCaseCo(private val uploadRepository: UploadRepository) {
    fun execute(uploadId: Long) = uploadRepository.remove(uploadId)
}
