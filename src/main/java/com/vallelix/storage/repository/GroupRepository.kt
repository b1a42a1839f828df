/*
 * Stores groups under their own eid and observes one by eid.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.GroupModel

class GroupRepository : InMemoryStore<String, GroupModel>() {
    fun observeGroupCo(groupEid: String) = observe(groupEid)

    fun save(group: GroupModel) = put(group.eid, group)
}
