/*
 * Creates the hand-built AppGraph on first use and routes dagger-android inject calls to it.
 */
package com.vallelix

import android.app.Application
import com.vallelix.dagger.AppGraph
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

class VallelixApp : Application(), HasAndroidInjector {
    val graph by lazy { AppGraph(this) }

    override fun androidInjector() = AndroidInjector<Any> { graph.inject(it) }
}
