/*
 * Keeps messages in memory by eid; saving the same eid again replaces the stored message.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.MessageModel

class MessageRepository : InMemoryStore<String, MessageModel>() {
    fun observeByEidCo(messageEid: String) = observe(messageEid)

    fun save(message: MessageModel) = put(message.eid, message)
}
