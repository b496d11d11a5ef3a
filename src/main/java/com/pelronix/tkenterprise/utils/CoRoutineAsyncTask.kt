package com.pelronix.tkenterprise.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AsyncTask's contract on coroutines: onPreExecute and onPostExecute on the main thread,
 * doInBackground on the IO dispatcher, onCancelled instead of onPostExecute after cancel.
 */
abstract class CoRoutineAsyncTask<Params, Progress, Result> {

    private var mJob: Job? = null
    var isCancelled = false
        private set

    open fun onPreExecute() {}

    abstract fun doInBackground(vararg params: Params): Result

    open fun onProgressUpdate(vararg values: Progress) {}

    open fun onPostExecute(result: Result) {}

    open fun onCancelled(result: Result) {}

    fun publishProgress(vararg values: Progress) {
        CoroutineScope(Dispatchers.Main).launch { onProgressUpdate(*values) }
    }

    fun execute(vararg params: Params) {
        mJob = CoroutineScope(Dispatchers.Main).launch {
            onPreExecute()
            val aResult = withContext(Dispatchers.IO) { doInBackground(*params) }
            if (isCancelled) onCancelled(aResult) else onPostExecute(aResult)
        }
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        isCancelled = true
        if (mayInterruptIfRunning) mJob?.cancel()
    }
}
