/*
 * Data-binding adapters that let layout XML set view state that has no plain attribute, load Glide
 * images with optional rounded corners, and size a view by ratio. Each runs when its bound value
 * is applied; the ratio one waits for the first layout pass to learn the width.
 */
package com.fentara.tinymall.databinding

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import me.jessyan.autosize.utils.ScreenUtils
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.ext.getDp
import org.valdarix.common.recyclerview.SmartRecyclerView
import org.valdarix.common.widget.TitleView

@BindingAdapter("android:fakeBoldText")
fun setFakeBoldText(view: TextView, fake: Boolean) {
    val paint = view.paint
    paint.isFakeBoldText = fake
}

@BindingAdapter("android:selected")
fun selected(view: View, isSelected: Boolean) {
    view.isSelected = isSelected
}

@BindingAdapter("android:hasFixedSize")
fun hasFixedSize(recyclerView: SmartRecyclerView, hasFixedSize: Boolean) {
    recyclerView.setHasFixedSize(hasFixedSize)
}

@BindingAdapter("android:statusBarAsPadding")
fun statusBarAsPadding(view: View, statusBarAsPadding: Boolean) {
    if (statusBarAsPadding) {
        // Adds the status bar height on top of the existing top padding, so each apply with true
        // adds it again.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + ScreenUtils.getStatusBarHeight(),
            view.paddingRight,
            view.paddingBottom
        )
    }
}

@BindingAdapter("android:bindBack")
fun bindBack(view: TitleView, bindBack: Boolean) {
    if (bindBack) {
        // Back is sent only when the view's context is an AbstractBaseActivity; in any other
        // context the left click does nothing.
        view.setOnLeftClick {
            if (view.context is AbstractBaseActivity) {
                (view.context as AbstractBaseActivity).onBackPressed()
            }
        }
    }
}

@BindingAdapter("android:rightClick")
fun rightClick(view: TitleView, block: () -> Unit) {
    view.setOnRightClick {
        block.invoke()
    }
}

@BindingAdapter("android:url", "android:placeholder", requireAll = true)
fun url(view: ImageView, url: String?, placeholder: Drawable) {
    Glide.with(view.context).load(url).placeholder(placeholder).into(view)
}

/**
 * Used when url, placeholder and cornerRadius are all set; the radius passes through getDp before
 * Glide rounds the corners.
 */
@BindingAdapter("android:url", "android:placeholder", "android:cornerRadius", requireAll = true)
fun urlWithCorner(view: ImageView, url: String?, placeholder: Drawable, cornerRadius: Int) {
    Glide.with(view.context).load(url).placeholder(placeholder)
        .transform(RoundedCorners(cornerRadius.getDp().toInt())).into(view)
}

// ratio is given as "width/height"; height is derived from the laid-out width
@BindingAdapter("android:ratio")
fun ratio(view: View, ratio: String) {
    val w_h: List<String> = ratio.split("/")
    if (w_h.size == 2) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Removing itself first makes the resize run once, on the first layout after binding;
            // setting layoutParams then requests a new layout.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.height =
              (view.width.toDouble() * (w_h[1].toDouble() / w_h[0].toDouble())).toInt()
            view.layoutParams = layoutParams
          }
        })
    }
}
