/*
 * Adapts shop banners plus one trailing add-banner cell, so the list is never empty: the item
 * count is the banner count plus one.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentara.tinymall.R
import com.fentara.tinymall.entity.ShopBannerEntity
import java.util.ArrayList

class ShopBannerAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList = ArrayList<ShopBannerEntity>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the add-banner layout; every other type, including the default 0,
        // inflates a banner layout.
        return if (viewType == 1) {
            AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_banner, parent, false))
        } else {
            BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_banner, parent, false))
        }
    }

    // The last position is always the "add banner" entry
    override fun getItemViewType(position: Int): Int {
        // With 2 banners, itemCount is 3 and position 2 is the add entry; with no banners,
        // position 0 is the add entry.
        if (position == itemCount - 1) return 1
        return super.getItemViewType(position)
    }


    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }


}
