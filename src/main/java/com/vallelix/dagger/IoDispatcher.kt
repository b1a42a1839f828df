package com.vallelix.dagger

import javax.inject.Qualifier

/** The dispatcher for blocking work: storage, files and the network. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
