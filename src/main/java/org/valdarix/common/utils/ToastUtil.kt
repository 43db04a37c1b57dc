/*
 * Queues toast texts and shows them one at a time through a single reused Toast on the main
 * thread. The static show overloads add text to a queue of at most three entries and skip text
 * that is already queued. They create the Toast on first use and schedule SHOW if no display loop
 * is running. The main-looper Handler shows the head of the queue and waits 2200 ms. CONTINUE_SHOW
 * then drops that head and repeats until the queue is empty, while CANCEL clears everything.
 */
package org.valdarix.common.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

class ToastUtil private constructor() {

    /**
     * A Kotlin object is initialized on its first access, so the single ToastUtil is built the
     * first time get() runs.
     */
    private object ToastUtilHolder {
        internal var util = ToastUtil()
    }

    /**
     * With capacity 3, offer fails once three texts are held, and that count includes the one on
     * screen.
     */
    private val queue: Queue<CharSequence> = ArrayBlockingQueue<CharSequence>(3)

    // 在主线程里
    private var toast: Toast? = null
    private lateinit var handler: Handler

    init {
        handler = Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
            when (msg.what) {

                SHOW -> {
                    // Peek leaves the shown text at the head, so duplicate checks still see it and
                    // the full-queue eviction in show skips it; CONTINUE_SHOW removes it later.
                    val sequence = get().queue.peek()
                    if (sequence != null) {
                        setText(sequence)
                        toast?.show()
                        //不能反复发送消息，最多只显示2秒，所以延迟2.2秒再处理下一条
                        handler.sendEmptyMessageDelayed(CONTINUE_SHOW, 1800 + 400)

                    } else
                        isShow = false
                }

                CONTINUE_SHOW -> {
                    queue.poll()
                    if (!queue.isEmpty())
                    //队列里还有消息就继续显示下一条
                        handler.sendEmptyMessage(SHOW)
                    else
                        isShow = false
                }

                CANCEL -> {
                    isShow = false
                    toast?.cancel()
                    queue.clear()
                }
            }
            // Returning false also passes the message to the Handler's own handleMessage, which a
            // plain Handler leaves empty.
            false
        })
    }

    companion object {

        private lateinit var context: Context
        /**
         * Only the application context is stored, so an Activity passed here is not held by this
         * static field; call this before any overload that takes no Context.
         */
        fun init(context: Context) {
            this.context = context.applicationContext
        }

        private fun get() = ToastUtilHolder.util

        /**
         * 显示弹框
         *
         * @param resId 文字的资源id
         */
        fun show(context: Context, @StringRes resId: Int) {
            val s = context.getString(resId)
            show(context, s)

        }

        /**
         * 显示弹框
         *
         * @param resId 文字的资源id
         */
        fun show(@StringRes resId: Int) {
            val s = context.getString(resId)
            show(context, s)

        }


        /**
         * 显示弹框
         *
         * @param s 文字
         */
        fun show(s: CharSequence) {
            show(context, s)
        }

        /**
         * 显示弹框
         *
         * @param s 文字
         */
        fun show(context: Context, s: CharSequence) {

            if (TextUtils.isEmpty(s))
                return
            val queue = get().queue
            // Text equal to a queued entry is dropped, so firing the same message twice quickly
            // shows it once.
            if (queue.isEmpty() || !queue.contains(s)) {
                val success = queue.offer(s)
                //如果失败，说明队列满了，就把前面的推出，把现在这条放入消息
                if (!success) {
                    // When full, the oldest entry waiting behind the head (the one on screen, which
                    // CONTINUE_SHOW removes) is dropped to make room.
                    queue.remove(queue.elementAt(1))
                    queue.offer(s)
                }
            }

            if (get().toast == null)
                createToast(context)

            // isShow keeps a second SHOW from being scheduled while a display loop is already
            // running.
            if (!get().isShow) {
                get().isShow = true
                get().handler.sendEmptyMessageDelayed(SHOW, 200)
            }
        }

        /**
         * 取消正在显示的文本框
         */
        fun cancel() {
            if (get().toast != null) {
                get().handler.sendEmptyMessageDelayed(CANCEL, 200)
            }
        }

        private fun setText(s: CharSequence) {
            get().toast?.setText(s)
        }

        private fun setText(@StringRes resId: Int) {
            get().toast?.setText(resId)
        }

        /**
         * 同步锁，确保每次都只创建一个Toast
         */
        @Synchronized
        private fun createToast(context: Context) {
            get().toast = Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
        }


        private val SHOW = 1
        private val CONTINUE_SHOW = 2

        private val CANCEL = 3

    }

    /**
     * True from the moment SHOW is scheduled until the loop finds the queue empty or CANCEL runs.
     */
    private var isShow: Boolean = false

}
