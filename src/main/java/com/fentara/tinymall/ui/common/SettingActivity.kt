/*
 * Runs the settings screen: it shows the cache size, the current language and two stored on/off
 * preferences, and it shows a shop-unregister entry only for main accounts. The click listeners
 * are public properties, and the layout reaches them through the binding's host variable. Clearing
 * the cache empties memory and WebView caches first, then the disk cache on a background thread. A
 * language event applies the new locale and resets every label. Unregistering goes through the
 * view model, whose codeStatus observer reports an error or closes the screen.
 */
package com.fentara.tinymall.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivitySettingBinding
import com.fentara.tinymall.entity.LogoutEvent
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.entity.UnregisterSuccessEvent
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.util.CacheUtil
import com.fentara.tinymall.vm.SettingViewVM
import com.fentara.tinymall.widget.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseMVVMActivity
import org.valdarix.common.db.KV
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.LanguageSettingEvent
import org.valdarix.common.utils.LanguageUtil

/**
 * 设置页面
 */
class SettingActivity : BaseMVVMActivity<ActivitySettingBinding, SettingViewVM>() {

    /**
     * Assigned in onCreate; onEvent reads it, so an event arriving before onCreate would throw for
     * an uninitialized lateinit property.
     */
    private lateinit var dataBinding: ActivitySettingBinding

    /**
     * The lazy block builds the view model and sets its lifecycle owner on the first getViewModel
     * call; later calls return that same instance.
     */
    private val viewModelDelegate = lazy {
        val model = ViewModelProvider(this).get(SettingViewVM::class.java)
        model.setLifecycleOwner(this)
        model
    }

    override fun getViewModel(): SettingViewVM = viewModelDelegate.value

    override val layoutResId: Int get() = R.layout.activity_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        // Gives the layout's host variable this activity, so the layout can read the listener
        // properties below.
        dataBinding.host = this
        // Cache size lookup may throw; on failure the label keeps its layout text and the screen
        // still opens.
        try {
            findViewById<TextView>(R.id.tvClearCache).text = CacheUtil.getCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the code "EN" selects the English label; any other value, including null, shows
        // simplified Chinese.
        val isEnglish = LanguageUtil.getLanguage(mContext) == "EN"
        findViewById<TextView>(R.id.tvLanguage).setText(if (isEnglish) R.string.english else R.string.simple_chinese)
        // Both flags default to false when never stored; the autoDownload and repeatRemind
        // listeners flip these same keys.
        dataBinding.cbAutoDownload.isChecked = KV.getBoolean("auto_download", false)
        dataBinding.cbRepeatRemind.isChecked = KV.getBoolean("repeat_remind", false)
        dataBinding.tvUnregisterShop.visibility = if (UserHelper.isMainAcc() == 1) View.VISIBLE else View.GONE
        // A status of 0 counts as success, which posts UnregisterSuccessEvent and closes the
        // screen; any other value toasts errMsg, and the !! throws if errMsg is null.
        getViewModel().codeStatus.observe(this) { status ->
            if (status != 0) {
                toast(getViewModel().errMsg!!)
            } else {
                EventBus.getDefault().post(UnregisterSuccessEvent())
                finish()
            }
        }
    }

    @Subscribe
    fun onEvent(event: LanguageSettingEvent) {
        // The !! throws if no locale is stored.
        val locale = LanguageUtil.getLanguageLocale(mContext)!!
        LanguageUtil.updateContextLocale(mContext, locale)
        try {
            dataBinding.tvClearCache.text = CacheUtil.getCacheSize(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val isEnglish = LanguageUtil.getLanguage(mContext) == "EN"
        dataBinding.tvLanguage.setText(if (isEnglish) R.string.english else R.string.simple_chinese)
        // Each label is set again by hand, so the screen shows the new language without being
        // recreated.
        dataBinding.titleView.setTitle(getString(R.string.setting))
        dataBinding.tvLangTitle.setText(R.string.language_setting)
        dataBinding.tvClearCacheTitle.setText(R.string.clear_cache)
        dataBinding.tvLogout.setText(R.string.logout)
        dataBinding.tvAutoDownload.setText(R.string.auto_download)
        dataBinding.tvRepeatRemind.setText(R.string.repeat_remind)
    }



    val setLang = View.OnClickListener {
        startActivity(Intent(mContext, LangSettingActivity::class.java))
    }

    /**
     * Opens the login screen, posts a LogoutEvent with code 0 and an empty message, logs out the
     * QIYU helper, and then closes.
     */
    val onLogout = View.OnClickListener {
        startActivity(Intent(mContext, LoginActivity::class.java))
        EventBus.getDefault().post(LogoutEvent(0, ""))
        QIYUKfHelper.logoutKf()
        finish()
    }

    val clearCache = View.OnClickListener {
        MessageDialog.Builder(mContext)
                .content(R.string.sure_to_clear)
                .onStringInputConfirmListener {
                    // Memory caches are cleared on the main thread; Glide requires clearDiskCache
                    // off it, hence the IO block. Awaiting it makes the toast and the reset label
                    // appear only after the disk work ends.
                    GlobalScope.launch(Dispatchers.Main) {
                        Glide.get(applicationContext).clearMemory()
                        WebView(applicationContext).clearCache(true)
                        async(Dispatchers.IO) {
                            Glide.get(applicationContext).clearDiskCache()
                            CacheUtil.deleteGlideCache(applicationContext)
                        }.await()
                        toast(R.string.clear_over)
                        // Sets a fixed zero-size string rather than measuring the cache again.
                        findViewById<TextView>(R.id.tvClearCache).text = getString(R.string._0_00mb)
                    }
                }
                .show()
    }

    val autoDownload = View.OnClickListener {
        // Flips the stored value instead of reading the checkbox, so the store and the checkbox
        // stay in step only while every click passes through here.
        val bVal = KV.getBoolean("auto_download", false)
        KV.put("auto_download", !bVal)
    }

    val repeatRemind = View.OnClickListener {
        val bVal = KV.getBoolean("repeat_remind", false)
        KV.put("repeat_remind", !bVal)
    }

    val unregisterShop = View.OnClickListener {
        MessageDialog.Builder(mContext)
                .title(R.string.unregister_shop)
                .content(R.string.unregister_shop_tip)
                .confirmText(R.string.sure)
                .onStringInputConfirmListener {
                    // The result arrives later through the codeStatus observer registered in
                    // onCreate.
                    getViewModel().unregisterShop()
                }
                .cancelText(R.string.cancel)
                .show()
    }
}
