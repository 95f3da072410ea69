/*
 * Measures milliseconds since the observed lifecycle last started, because onStart resets
 * startTime each time; before any onStart, getElapsedTime returns the full current epoch time.
 */
package de.brireren.universal.rating

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleTimer : DefaultLifecycleObserver {

    var startTime: Long = 0L

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        startTime = System.currentTimeMillis()
    }

    fun getElapsedTime() = System.currentTimeMillis() - startTime
}
