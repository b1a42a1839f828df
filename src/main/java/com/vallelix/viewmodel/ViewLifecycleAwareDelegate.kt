package com.vallelix.viewmodel

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment property made on first use and dropped when the fragment's view is destroyed. */
open class ViewLifecycleAwareDelegate<T : Any>(private val create: Fragment.() -> T) : ReadOnlyProperty<Fragment, T> {
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = value ?: thisRef.create().also {
        value = it
        thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) value = null
        })
    }
}

/** The fragment's view binding, inflated on first use (in onCreateView) and dropped with the view. */
class ViewBindingDelegate<VB : ViewBinding>(inflate: (LayoutInflater) -> VB) :
    ViewLifecycleAwareDelegate<VB>({ inflate(layoutInflater) })
