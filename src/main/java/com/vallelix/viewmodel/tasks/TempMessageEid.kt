package com.vallelix.viewmodel.tasks

import java.util.UUID

/** A key for the uploads of a task that is being written and has no eid yet. */
fun createTempMessageEid(): String = "temp-" + UUID.randomUUID()
