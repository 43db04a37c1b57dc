/*
 * Records crashes to text files. init makes the one lazily created instance the process-wide
 * default uncaught exception handler and remembers the previous one. On a crash it fills a shared
 * map with version data, the Android release, the brand and model, and the Build class's declared
 * fields. It then formats a boxed report with the date, the map and the stack traces, and writes
 * it to a new file in the external cache "crash" folder. The previous handler is then called, so
 * normal crash handling follows. init must run before a crash or readLog, since both use the
 * context it stores.
 */
package org.valdarix.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.PrintWriter
import java.io.StringWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.system.exitProcess
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.core.ActivityStack
import org.valdarix.common.ext.logAny
import org.valdarix.common.ext.string

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * The map is never cleared; each collection overwrites entries by key.
     */
    private val infoMap = HashMap<String, String>()
    private lateinit var mContext: Context
    private lateinit var mDefaultHandler: Thread.UncaughtExceptionHandler

    private fun init(context: Context) {
        mContext = context
        // The previous handler must be read before this one replaces it, or this handler would
        // later forward to itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // 是否处理该异常了
        // A log that cannot be written (no external storage, a failed write) leaves it unhandled.
        val handled = try { dealWithException(e) } catch (ex: Exception) { false }
        // Both branches forward to the previous handler, so normal crash handling still runs after
        // the log is written or fails to be.
        if (!handled) {
            mDefaultHandler.uncaughtException(t, e)
        } else {
            mDefaultHandler.uncaughtException(t, e)
        }
    }

    private fun dealWithException(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }
        collectDeviceInfo()
        // 日志输出
        val desc = generateExceptionString(e)
        writeToFile(desc)
        return true
    }

    private fun writeToFile(log: String) {
        // Requires external storage. externalCacheDir is null otherwise, and !! throws; the
        // handler's caller catches it.
        val path = mContext.externalCacheDir!!.absolutePath + File.separator + "crash" + File.separator
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A millisecond timestamp names each report, so each crash gets its own file; append mode
        // matters only if two reports land in the same millisecond.
        val fileName = "crash-" + System.currentTimeMillis() + ".txt"
        val file = File(dir, fileName)
        FileOutputStream(file, true).use { stream ->
            stream.write(log.toByteArray())
            stream.flush()
        }
    }

    private fun generateExceptionString(e: Throwable): String {
        val sb = StringBuffer()
        try {
            sb.append("┌───────")
            // Only the date, in the default style, is printed here; the exact moment is in the
            // file name's timestamp.
            val formater = SimpleDateFormat.getDateInstance(DateFormat.DEFAULT)
            sb.append(formater.format(Date()))
            val iter = infoMap.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                // Each map entry becomes its own framed "key : value" line between the header and
                // footer rules.
                sb.append("\n│    " + entry.key + " : " + entry.value + "    \n")
            }
            sb.append("└───────")
            val info = StringWriter()
            val printWriter = PrintWriter(info)
            e.printStackTrace(printWriter)

            // Each cause in the chain is then printed as its own trace, after the full trace of e.
            var cause = e.cause
            while (cause != null) {
                cause.printStackTrace(printWriter)
                cause = cause.cause
            }
            printWriter.flush()
            printWriter.close()
            sb.append(info.toString())
            sb.append("\n")
        } catch (e: Exception) {
        }
        // If formatting throws, the text built so far is returned rather than nothing.
        return sb.toString()
    }

    private fun collectDeviceInfo() {
        val pm = mContext.packageManager
        try {
            // A failure here only logs and skips the four entries below; the Build fields are
            // still gathered.
            val pi = pm.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi.longVersionCode.toString()
            } else {
                pi.versionCode.toString()
            }
            infoMap["version code"] = versionCode
            infoMap["version name"] = pi.versionName ?: ""
            infoMap["android version"] = Build.VERSION.RELEASE
            infoMap["phone info"] = Build.BRAND + "   " + Build.MODEL
        } catch (e: Exception) {
            "collect device info catch exception:${e.message}".logAny(this)
        }
        // Build's fields are static, so get(null) reads them; a field that cannot be read is
        // logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                val name = field.name
                val value = field.get(null)
                infoMap[name] = value.string()
            } catch (e: Exception) {
                "collect device info catch exception:${e.message}".logAny(this)
            }
        }
    }

    companion object {

        /**
         * Returns the same instance every time; the lazy holder creates it on first use.
         */
        fun init(context: Context): CrashHandler {
            instance.init(context)
            return instance
        }

        private val instance: CrashHandler by lazy {
            CrashHandler()
        }

        /**
         * Each string is one report with its lines joined without separators, because readLine
         * drops line breaks. An absent crash folder yields an empty list.
         */
        fun readLog(): ArrayList<String> {
            val result = ArrayList<String>()
            val path = instance.mContext.externalCacheDir!!.absolutePath + File.separator + "crash" + File.separator
            val dir = File(path)
            if (!dir.exists()) {
                return result
            }
            val listFiles = dir.listFiles()
            for (file in listFiles) {
                val sb = StringBuffer()
                val fileIn = BufferedReader(FileReader(file))
                var input: String? = fileIn.readLine();
                while (input != null) {
                    sb.append(input)
                    input = fileIn.readLine();
                }
                fileIn.close()
                result.add(sb.toString())
            }
            return result
        }

    }

    /**
     * Restarts the app from the top activity, then kills the process.
     * Not used at the moment.
     */
    private fun tryRestartApp() {
        val appActivity: AbstractBaseActivity? = ActivityStack.get().getTopActivity()
        var startIntent: Intent? = null
        // An activity started by the launcher is restarted with a fresh explicit intent for its
        // class; otherwise its original intent is replayed. With no top activity, nothing is
        // started before the process is killed.
        if (appActivity != null && appActivity.intent?.action == Intent.ACTION_MAIN) {
            startIntent = Intent(appActivity, appActivity::class.java)
        } else if (appActivity != null) {
            startIntent = appActivity.intent
        }

        startIntent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appActivity?.startActivity(startIntent)
        appActivity?.finish()
        appActivity?.overridePendingTransition(0, 0)

        // exitProcess(10) runs only if killProcess has not already ended the process.
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }
}
