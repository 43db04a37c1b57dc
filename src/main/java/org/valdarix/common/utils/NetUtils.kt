/*
 * Schedules periodic network reachability checks through WorkManager and keeps the latest ping
 * result in NetUtils.networkUseful. startNetworkUsefulCheck enqueues a periodic Network worker
 * with a host as input data. That worker calls doPing, which runs one system ping and records
 * whether it exited with 0. NetUtils also reads the current connection state from
 * ConnectivityManager.
 */
package org.valdarix.common.utils

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * 开启网络可用性的周期性检测
 * 15分钟检测一次
 */
fun startNetworkUsefulCheck(context: Context) {
    /**
     * 约束代表着任务执行的条件，
     * 只有这些条件全部满足的情况下才会运行。
     */
    val constraints = Constraints.Builder()
        .setRequiresBatteryNotLow(true)//不在电量不足时执行
        .setRequiredNetworkType(NetworkType.CONNECTED)//连接网络
        .setRequiresCharging(true)//是否充电中才可以运行
        .setRequiresStorageNotLow(true)//不在存储容量不足时执行
        .build()

    /**
     * InputData提供了输入参数，这里是为了传入host给Work
     */
    val inputData = Data.Builder().apply {
        // The key must match the "host" key that Network.doWork reads with !!, so a missing key
        // makes the worker throw.
        putString("host", "www.wanandroid.com")
    }.build()

    /**
     * 这里新建的是一个PeriodicWorkRequest，周期性WorkRequest。
     */
    val workRequest = PeriodicWorkRequest.Builder(
        Network::class.java, 15, TimeUnit.MINUTES,5,TimeUnit.SECONDS
    )
        .setConstraints(constraints).setInputData(inputData).build()

    // Plain enqueue, so each call adds another periodic request.
    WorkManager.getInstance(context).enqueue(workRequest)
}

suspend fun doPing(context: CoroutineContext, address: String) : Boolean{
    return withContext(context){
        try {
            // -c 1 sends a single packet and -w 1 sets a one-second deadline.
            val cmd = "/system/bin/ping -c 1 -w 1 $address"
            val process = Runtime.getRuntime().exec(cmd)
            // waitFor blocks until ping exits; exit code 0 means a reply arrived.
            val result = process.waitFor()
            Log.i("NetUtil", "Network $address useful = ${result == 0}")
            NetUtils.networkUseful = result == 0
            NetUtils.networkUseful
        } catch (e: Exception) {
            // Any exception, such as exec failing, is recorded as unreachable.
            NetUtils.networkUseful = false
            false
        }
    }
}

/**
 * Network state of the device. networkUseful is the result of the last ping made by doPing.
 */
object NetUtils {
    /**
     * Volatile so a value written on the worker's IO thread is visible to readers on other
     * threads.
     */
    @Volatile
    var networkUseful = false

    /** True when the active network is connected. */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean =
        connectivity(context)?.activeNetworkInfo?.isConnected == true

    /** True when the active network is a connected Wi-Fi network. */
    @Suppress("DEPRECATION")
    fun isWifi(context: Context?): Boolean = connectivity(context)?.activeNetworkInfo?.let {
        // Both conditions are required, so a connected mobile network returns false.
        it.isConnected && it.type == android.net.ConnectivityManager.TYPE_WIFI
    } == true

    /**
     * A null context, or a service that is not a ConnectivityManager, gives null, which makes both
     * checks return false.
     */
    private fun connectivity(context: Context?) =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
}
