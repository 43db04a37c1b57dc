package org.valdarix.common.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class Network(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // A missing "host" throws here.
        inputData.getString("host")!!.also { host ->
            runBlocking(Dispatchers.IO) { doPing(coroutineContext, host) }
        }
        // Success is returned once the ping has ended (doWork runs on a background thread).
        return Result.success()
    }

}
