package com.pelronix.tkenterprise.screens

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs a load off the main thread, then [onDone] on the main thread. */
class TKLoadAsync(private val load: () -> Unit, private val onDone: () -> Unit) {
    fun execute() {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            load()
            Handler(Looper.getMainLooper()).post { onDone() }
        }
        executor.shutdown()
    }
}
