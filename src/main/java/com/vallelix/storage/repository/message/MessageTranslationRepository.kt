/*
 * Keys each translation by its messageEid, so a message holds at most one translation and saving
 * another for it replaces the first.
 */
package com.vallelix.storage.repository.message

import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.InMemoryStore

/** The translations of messages, by the message's eid. */
class MessageTranslationRepository : InMemoryStore<String, TranslationModel>() {
    fun observeByEidCo(messageEid: String) = observe(messageEid)

    fun save(translation: TranslationModel) = put(translation.messageEid, translation)
}
