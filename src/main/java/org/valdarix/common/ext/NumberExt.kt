/*
 * Kotlin extension helpers for Android screens: dp/sp to pixel conversion and back, decimal
 * formatting, logging, color parsing, time labels, Glide image loading, scroll tuning through
 * reflection, and small string and clipboard utilities. The pixel conversions read
 * AbstractBaseApp.mContext on every call. The reverse conversions use system display metrics
 * instead. Progress helpers route a LifecycleOwner to whichever base class it extends; other
 * owners are left unchanged. Each function stands alone and keeps no shared state.
 */
package org.valdarix.common.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.OverScroller

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import me.jessyan.autosize.utils.AutoSizeUtils

import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.core.AbstractBaseFragment
import org.valdarix.common.utils.ToastUtil
import org.valdarix.common.widget.viewpager.StaticDurationScroller

/**
 * Converts dp to pixels through AutoSizeUtils with the app-wide context. The result type is
 * inferred from dp2px, while the Float variant below declares Float.
 */
inline val Int.dp
    get() = AutoSizeUtils.dp2px(AbstractBaseApp.mContext, this.toFloat())
/**
 * Java-callable accessor for Int.dp, exposed under the name dpOf.
 */
@JvmName("dpOf") fun Int.getDp() = dp
inline val Float.dp: Float
    get() = AutoSizeUtils.dp2px(AbstractBaseApp.mContext, this)
inline val Int.sp: Float
    get() = AutoSizeUtils.sp2px(AbstractBaseApp.mContext, this.toFloat())
inline val Float.sp: Float
    get() = AutoSizeUtils.sp2px(AbstractBaseApp.mContext, this)
/**
 * Pixels to dp, using the density from Resources.getSystem() rather than the app context used by
 * dp, e.g. 300 px at density 3.0 gives 100.0.
 */
inline val Float.toDp: Float
    get() {
        val density = Resources.getSystem().displayMetrics.density
        return this / density
    }

inline val Int.toDp: Float
    get() {
        val density = Resources.getSystem().displayMetrics.density
        return this / density
    }
/**
 * scaledDensity includes the user's font scale, so the same pixel value yields a smaller sp when
 * the system font is enlarged.
 */
inline val Float.toSp: Float
    get() {
        val density = Resources.getSystem().displayMetrics.scaledDensity
        return this / density
    }
inline val Int.toSp: Float
    get() {
        val density = Resources.getSystem().displayMetrics.scaledDensity
        return this / density
    }
/**
 * Builds a pattern such as "0.00" for digitsCount 2; zero or negative gives "0" with no decimal
 * point. DecimalFormat rounds HALF_EVEN, so 0.125 becomes "0.12", and the default locale sets the
 * separators.
 */
fun Double.format(digitsCount: Int = 2, group: Boolean = false): String {
    var format = "0"
    if (digitsCount > 0) {
        format += "."
        for (i in 0 until digitsCount) {
            format += "0"
        }
    }
    val decimalFormat = DecimalFormat(format)
    decimalFormat.isGroupingUsed = group
    // Up to 30 integer digits are printed; DecimalFormat drops any higher-order digits beyond
    // this.
    decimalFormat.maximumIntegerDigits = 30
    decimalFormat.maximumFractionDigits = digitsCount
    return decimalFormat.format(this)
}

/**
 * Float and Int widen to Double, so they share the same rounding and padding.
 */
fun Float.format(digitsCount: Int = 2, group: Boolean = false) = toDouble().format(digitsCount, group)

fun Int.format(digitsCount: Int = 2, group: Boolean = false) = toDouble().format(digitsCount, group)

/**
 * Java name logMessage; writes at error level under the default tag.
 */
@JvmName("logMessage") fun log(msg: String, tag: String = "WanAppError") = msg.log(tag)

fun String.log(tag: String = "WanAppError") {
    Log.e(tag, this)
}

/**
 * The tag is the simple class name of the given object, so passing a String tag logs under
 * "String"; null falls back to the default tag.
 */
fun String.logAny(tag: Any? = null) {
    val tagStr = tag?.run {
        javaClass.simpleName
    } ?: "WanAppError"
    Log.e(tagStr, this)
}

/**
 * Logs at warning level with a fixed tag.
 */
fun String.warm() {
    Log.w("WanAppWorm", this)
}

@JvmName("colorOf") fun color(s: String) = s.color()

/**
 * Values starting with "#" go straight to parseColor, and six-character values get "#" prepended
 * ("ff0000" becomes red). Any other length returns Int.MAX_VALUE. Malformed hex makes parseColor
 * throw IllegalArgumentException.
 */
fun String.color(): Int {
    return when {
        startsWith("#") -> {
            Color.parseColor(this)
        }
        length == 6 -> {
            Color.parseColor("#$this")
        }
        else -> Int.MAX_VALUE
    }
}
/**
 * Builds a new formatter on each call and uses the device's default locale and time zone.
 */
fun now(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return sdf.format(Date())
}

fun AppCompatActivity.toast(c: CharSequence) {
    ToastUtil.show(c)
}

fun AppCompatActivity.toast(c: Int) {
    ToastUtil.show(c)
}

fun LifecycleOwner.showProgressView() {
    if (this is AbstractBaseActivity) {
        this.showProgressView()
    }
    if (this is AbstractBaseFragment) {
        this.showProgressView()
    }
}

fun LifecycleOwner.hideProgressView() {
    if (this is AbstractBaseActivity) {
        this.hideProgressView()
    }
    if (this is AbstractBaseFragment) {
        this.hideProgressView()
    }
}

fun LifecycleOwner.showProgressPage() {
    if (this is AbstractBaseActivity) {
        this.showProgressPage()
    }
    if (this is AbstractBaseFragment) {
        this.showProgressPage()
    }
}

fun LifecycleOwner.hideProgressPage() {
    if (this is AbstractBaseActivity) {
        this.hideProgressPage()
    }
    if (this is AbstractBaseFragment) {
        this.hideProgressPage()
    }
}

/* 文章时间标准化 */
fun Long.toTime(): String {
    // Minutes since the timestamp, truncated by integer division. For example, 90 minutes falls in
    // the hour branch as 1, and 1800 minutes falls in the first day branch. Anything from 4320
    // minutes onward prints the absolute date. A future timestamp gives a negative delta and takes
    // the first branch.
    val delta = (Date().time - this) / 1000 / 60
    return when {
        delta < 10 -> {
            "刚刚"
        }
        delta < 60 -> {
            "${delta}分钟前"
        }
        delta < 60 * 24 -> {
            "${delta / 60}小时前"
        }
        delta < 60 * 48 -> {
            "1天前"
        }
        delta < 60 * 72 -> {
            "2天前"
        }
        else -> {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            sdf.format(Date(this))
        }
    }
}
/**
 * A given fragment ties the request to that fragment's lifecycle; otherwise the view's context is
 * used. With a listener, the image loads as a Bitmap so Palette can extract its light vibrant
 * color. Without one, it is a plain load.
 */
fun ImageView.load(fragment: AbstractBaseFragment? = null, url: String, listener: ((Int?) -> Unit)? = null) {
    (fragment?.let {
        Glide.with(it)
    } ?: Glide.with(context!!))
        .run {
            listener?.let {
                asBitmap()
                    .load(url)
                    .listener(object :RequestListener<Bitmap> {
                        // Returning false leaves failure handling to Glide; the color listener is
                        // not called when loading fails.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Palette generates asynchronously. The listener receives null when
                            // the image has no light vibrant swatch, and returning false still
                            // lets Glide show the bitmap.
                            Palette.from(resource!!).generate {
                                val color = it?.lightVibrantSwatch?.rgb
                                listener.invoke(color)
                            }
                            return false
                        }

                    })
                    .into(this@load)
            } ?: load(url).into(this@load)

        }
}

/**
 * Plain load bound to the view's own context.
 */
fun ImageView.load(url: String) {
    Glide.with(context!!).load(url).into(this)
}

/**
 * Corners are rounded with a fixed 20-pixel radius, applied as the bitmap transformation.
 */
fun ImageView.loadRoundRect(url: String) {
    Glide.with(context!!)
        .load(url)
        .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
        .into(this)
}
/**
 * Replaces ViewPager's private mScroller with a StaticDurationScroller through reflection. Any
 * exception is swallowed, so the pager keeps its default scroller if the field is not found.
 */
fun ViewPager.resetScroller() {
    try {
        val mScroller = ViewPager::class.java.getDeclaredField("mScroller")
        val durationScroller = StaticDurationScroller(this, context, null)
        mScroller.isAccessible = true
        mScroller.set(this, durationScroller)
    } catch (e: Exception) {

    }
}

/**
 * Reads RecyclerView's private mViewFlinger and its mOverScroller to sample fling velocity. There
 * is no try block, so a missing field or nested class throws here.
 */
fun RecyclerView.optimizeImgLoad() {
    val mViewFlinger = RecyclerView::class.java.getDeclaredField("mViewFlinger")
    mViewFlinger.isAccessible = true
    val viewFlinger = mViewFlinger.get(this)
    val clazz = RecyclerView::class.java.declaredClasses.findLast{ it.name.contains("ViewFlinger")}
    val mScroller = clazz!!.getDeclaredField("mOverScroller")
    mScroller.isAccessible = true
    val scroller = mScroller.get(viewFlinger) as OverScroller
    addOnScrollListener(object : RecyclerView.OnScrollListener() {

        // hasPause records whether this listener paused Glide, so resuming only undoes its own
        // pause. state mirrors the latest scroll state.
        var hasPause = false
        var state = 0

        // Reaching idle always resumes requests that a fast fling paused.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            state = newState
            if (state == RecyclerView.SCROLL_STATE_IDLE
                && hasPause) {
                hasPause = false
                Glide.with(context).resumeRequests()
                "Glide resumeRequests by scroll state idle.".log()
            }
        }

        // Checks run only while settling after a fling. For example, a velocity of 2500 pauses
        // requests, and a later 800 resumes them. While the speed stays at 1000 or more,
        // pauseRequests is called again on every scroll callback.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (state == RecyclerView.SCROLL_STATE_SETTLING) {
                val currVelocity = scroller.currVelocity
                //恢复加载图片的条件(两个条件都要满足)：滑动暂停 且 速度小于1000
                if (hasPause && currVelocity < 1000) {
                    hasPause = false
                    Glide.with(context).resumeRequests()
                    "Glide resumeRequests by low speed $currVelocity.".log()
                }
                //暂停加载图片的条件：速度大于等于1000
                if (currVelocity >= 1000) {
                    hasPause = true
                    Glide.with(context).pauseRequests()
                    "Glide pauseRequests by high speed $currVelocity.".log()
                }
            }
        }

    })
}

/**
 * Appends one tab per name after any existing tabs; a null list adds nothing.
 */
fun TabLayout.bindTabs(nameList: ArrayList<String>?) {
    nameList?.forEach {
        val tab = newTab()
        tab.text = it
        addTab(tab)
    }
}

/**
 * Arrays become "index=value" pairs joined by "|", so arrayOf("a","b") gives "0=a|1=b" and an
 * empty array gives "". Primitive arrays such as IntArray are not Array<*> and fall through to
 * toString.
 */
fun Any.string(): String {
    return if (this is Array<*>) {
        var s = ""
        var c = 0
        for (e in this) {
            s += "${c++}=$e|"
        }
        if (s.isNotEmpty())
            s.substring(0, s.length - 1)
        else s
    } else this.toString()
}
/**
 * Returns the last path segment without its query or fragment, e.g. "/a/b.png?x=1#y" gives
 * "b.png". A slash only at index 0, as in "/b.png", or no slash at all, returns "". A "?" or "#"
 * at the segment's first character is not stripped.
 */
fun String.fileName(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    val index: Int = lastIndexOf("/")
    if (index > 0) {
        var sub = substring(index + 1)
        var tag = sub.indexOf("?")
        if (tag > 0) {
            sub = sub.substring(0, tag)
        }
        tag = sub.indexOf("#")
        if (tag > 0) {
            sub = sub.substring(0, tag)
        }
        return sub
    }
    return ""
}
/* 复制文字 */
fun Context.copyText(s: CharSequence) {
    // Plain-text clip with a null label; it replaces whatever is on the clipboard.
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip: ClipData = ClipData.newPlainText(null, s)
    clipboard.setPrimaryClip(clip)
}
