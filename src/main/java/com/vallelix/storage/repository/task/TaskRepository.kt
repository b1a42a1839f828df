package com.vallelix.storage.repository.task

import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.InMemoryStore

/** Tasks by network and eid, and the eid of the task created last. */
class TaskRepository : InMemoryStore<Pair<String, String>, TaskModel>() {
    var newlyCreatedTaskEid: String? = null
        private set

    fun observeSingle(networkEid: String, taskEid: String) = observe(networkEid to taskEid)

    fun save(networkEid: String, task: TaskModel) = put(networkEid to task.eid, task)

    fun saveNewlyCreatedTaskEid(taskEid: String) {
        newlyCreatedTaskEid = taskEid
    }
}
