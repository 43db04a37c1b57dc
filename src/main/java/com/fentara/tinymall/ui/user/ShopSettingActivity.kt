/*
 * Shows the shop settings screen. It binds itself to the layout as host, creates its ShopViewModel
 * lazily with this activity as lifecycle owner, and fills the banner list with a ShopBannerAdapter
 * in a vertical list that cannot scroll.
 */
package com.fentara.tinymall.ui.user

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentara.tinymall.R
import com.fentara.tinymall.adapter.ShopBannerAdapter
import com.fentara.tinymall.databinding.ActivityShopSettingBinding
import com.fentara.tinymall.vm.ShopViewModel
import org.valdarix.common.core.BaseMVVMActivity

class ShopSettingActivity:BaseMVVMActivity<ActivityShopSettingBinding,ShopViewModel>() {
    override val layoutResId: Int
        get() = R.layout.activity_shop_setting
    /**
     * The lazy delegate builds the model on first access and then registers this activity as its
     * lifecycle owner.
     */
    @get:JvmName("viewModel") private val viewModel: ShopViewModel by lazy {
        ViewModelProvider(this).get(ShopViewModel::class.java).apply {
            setLifecycleOwner(this@ShopSettingActivity)
        }
    }
    override fun getViewModel() = viewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        // canScrollVertically returns false, so touch gestures never scroll the banner list
        // itself.
        findViewById<RecyclerView>(R.id.recyclerViewBanner).layoutManager = object :LinearLayoutManager(mContext){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerViewBanner).adapter = ShopBannerAdapter(this)
    }
}
