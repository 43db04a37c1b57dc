package org.valdarix.common.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Network(context: Context, workManager: WorkerParameters) : Worker(context, workManager) {
    override fun doWork(): Result {
        // A missing "host" throws here.
        inputData.getString("host")!!.also { host ->
            GlobalScope.launch(Dispatchers.IO) { doPing(coroutineContext, host) }
        }
        // Success is returned without waiting for the ping coroutine.
        return Result.success()
    }

}
