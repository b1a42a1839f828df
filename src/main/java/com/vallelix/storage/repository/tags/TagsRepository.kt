/*
 * Stores each network's tags as one list; observeAll gives an empty list, not None, until that
 * network's tags are saved.
 */
package com.vallelix.storage.repository.tags

import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.repository.InMemoryStore
import kotlinx.coroutines.flow.map

/** The tags of each network. */
class TagsRepository : InMemoryStore<String, List<TagModel>>() {
    fun observeAll(networkEid: String) = observe(networkEid).map { it.toNullable().orEmpty() }

    fun save(networkEid: String, tags: List<TagModel>) = put(networkEid, tags)
}
