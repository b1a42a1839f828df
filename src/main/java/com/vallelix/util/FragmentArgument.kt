package com.vallelix.util

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** Reads the fragment argument named like the property. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> argument(): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, property -> fragment.requireArguments().get(property.name) as T }
