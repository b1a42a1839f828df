package com.vallelix.ui.fragments.tasks

/** The kind of recipient a task has. */
enum class TaskType(val recipientType: String) {
    NONE(""),
    INDIVIDUAL("user");

    companion object {
        fun fromDomain(taskType: String) = values().firstOrNull { it.name.equals(taskType, ignoreCase = true) } ?: NONE
    }
}
