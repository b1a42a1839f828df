package com.vallelix.ui.state

/** A UI state: each value is told apart by its identity. */
interface UiStateWithId

class UiStateWithIdDelegate : UiStateWithId
