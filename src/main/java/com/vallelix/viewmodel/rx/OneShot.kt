package com.vallelix.viewmodel.rx

import java.util.Collections
import java.util.WeakHashMap

/** A value to be handled once: [get] gives it to each observer the first time it asks, then null. */
class OneShot<T>(private val value: T?) {
    private val observers = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    fun get(observer: Any): T? = value?.takeIf { observers.add(observer) }

    companion object {
        fun <T> empty(): OneShot<T> = OneShot(null)
    }
}
