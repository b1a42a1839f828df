package com.vallelix

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.vallelix.viewmodel.coroutines.CoViewModel
import org.robolectric.Shadows.shadowOf

val app: VallelixApp get() = ApplicationProvider.getApplicationContext()

/** Runs the main looper until [done], while the app's background work goes on. */
fun idleUntil(done: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("Not reached in time")
}

/** Every state the view model renders, as a resumed screen would see them. */
fun <S> CoViewModel<*, *, S>.recordStates(): List<S> {
    val states = mutableListOf<S>()
    val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle() = registry
    }
    observeUiState(owner) { states += it }
    return states
}
