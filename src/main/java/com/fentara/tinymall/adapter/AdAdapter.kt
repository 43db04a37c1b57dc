package com.fentara.tinymall.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import org.valdarix.common.adapter.LoopViewPagerAdapter
import org.valdarix.common.adapter.ObservableArrayList

/**
 * The looping banner of the home and shop pages: one image per URL in list, loaded through the
 * fragment's Glide, with a dot per image in indicators. A tap on a banner calls onItemClick with
 * its position in list; without onItemClick the banners take no taps.
 */
@Suppress("UNCHECKED_CAST")
class AdAdapter(
    private val fragment: Fragment,
    viewPager: ViewPager,
    indicators: ViewGroup,
    list: ObservableArrayList<String>,
    private val onItemClick: ((Int) -> Unit)?
) : LoopViewPagerAdapter<String>(viewPager, indicators, list as ObservableArrayList<String?>) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view = super.getView(position, convertView, parent)
        if (onItemClick != null) {
            view?.setOnClickListener { onItemClick.invoke(position) }
        }
        return view
    }

    override fun initView(view: View?, t: String?) {
        (view as? ImageView)?.let { Glide.with(fragment).load(t).into(it) }
    }
}
