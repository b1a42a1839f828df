package com.vallelix.ui.state

import java.util.UUID

/** A UI state that carries an id of its own. */
interface UiStateWithId {
    val stateId: String
}

class UiStateWithIdDelegate : UiStateWithId {
    override val stateId: String = UUID.randomUUID().toString()
}
