// Stand-in for com.gojuno.koptional, which no registry here serves: only the members this app calls.
package com.gojuno.koptional

sealed class Optional<out T : Any> {
    abstract fun toNullable(): T?
}

data class Some<out T : Any>(val value: T) : Optional<T>() {
    override fun toNullable(): T = value
}

object None : Optional<Nothing>() {
    override fun toNullable(): Nothing? = null
}

fun <T : Any> T.toSome(): Some<T> = Some(this)

fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)
