/*
 * Builds the user's profile page. Its layout binds this fragment as host for the click handlers
 * and the MineViewModel as vm for user data. Most handlers open a web page or an activity. The
 * contact handler shows an action sheet that offers in-app chat or copies a support email to the
 * clipboard. User info loads lazily on first show and loads again when EventBus delivers a user
 * update or unregister event.
 */
package com.fentara.tinymall.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fentara.tinymall.R
import com.fentara.tinymall.constants.BLOCK_MGR
import com.fentara.tinymall.constants.FOLLOW_SHOP
import com.fentara.tinymall.constants.SHOP_SETTING
import com.fentara.tinymall.constants.VIEW_RECORD
import com.fentara.tinymall.databinding.FragmentMineBinding
import com.fentara.tinymall.databinding.pairOf
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.entity.UnregisterSuccessEvent
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.entity.UserUpdateEvent
import com.fentara.tinymall.ui.colleague.ColleaguesActivity
import com.fentara.tinymall.ui.common.SettingActivity
import com.fentara.tinymall.ui.user.BlockDownloadRecordActivity
import com.fentara.tinymall.ui.user.UserInfoActivity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.MineViewModel
import com.fentara.tinymall.widget.ActionSheet
import me.jessyan.autosize.AutoSize
import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseMVVMFragment
import org.valdarix.common.ext.toast

class MineFragment : BaseMVVMFragment<FragmentMineBinding, MineViewModel>() {

    override val viewModel: MineViewModel by lazy {
        ViewModelProvider(this).get(MineViewModel::class.java).apply {
            setLifecycleOwner(this@MineFragment)
        }
    }

    /**
     * Only the shop settings page gets the orgId parameter; the other web pages load without extra
     * parameters.
     */
    val shopSetting = View.OnClickListener {
        WebActivity.load(mContext, SHOP_SETTING, null, "orgId" pairOf UserHelper.orgId!!)
    }
    val blockMgr = View.OnClickListener {
        WebActivity.load(mContext, BLOCK_MGR)
    }
    val followShop = View.OnClickListener {
        WebActivity.load(mContext, FOLLOW_SHOP)
    }
    val viewRecord = View.OnClickListener {
        WebActivity.load(mContext, VIEW_RECORD)
    }
    val userDetail = View.OnClickListener {
        startActivity(Intent(mContext, UserInfoActivity::class.java))
    }
    val downloadRecord = View.OnClickListener {
        startActivity(Intent(mContext, BlockDownloadRecordActivity::class.java))
    }
    val teammate = View.OnClickListener {
        ColleaguesActivity.starter(mContext)
    }
    val setting = {
        startActivity(Intent(mContext, SettingActivity::class.java))
    }
    val connectServer = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The sheet is shown through childFragmentManager, and a touch outside or the cancel
            // button closes it.
            ActionSheet.Builder(mContext, childFragmentManager)
                    .setCancelableOnTouchOutside(true).setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(arrayOf(getString(R.string.kf), getString(R.string.email)))
                    .setListener(object : ActionSheet.ActionSheetListener {
                        override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                            // The index follows the order of the other-button titles: 0 is the kf
                            // entry, which opens QIYUKfHelper's chat, and 1 is email, which copies
                            // the support address as plain text and confirms with a toast.
                            when (index) {
                                0 -> {
                                    QIYUKfHelper.openKfChat(mContext)
                                }
                                1 -> {
                                    val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clipData = ClipData.newPlainText(null, "service@shop.example")
                                    clipboardManager.setPrimaryClip(clipData)
                                    mContext.toast(getString(R.string.copy_ok))
                                }
                            }
                        }

                        override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
                        }

                    }).show()
        }

    }

    override fun getLayoutResId() = R.layout.fragment_mine

    /**
     * The first display fetches user info; the unregister event below repeats this full fetch.
     */
    override fun lazyLoad() {
        viewModel.getUserInfo()
    }

    /**
     * host exposes the listener fields above to the layout, and vm supplies the user data.
     */
    override fun onDataBinding() {
        dataBinding.host = this
        dataBinding.vm = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Rescales density to a 375-wide design width before inflating, so every view built by
        // super uses the adjusted metrics.
        AutoSize.autoConvertDensity(activity, 375f, true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * A user update only refreshes the user, while unregistering reloads all user info through
     * getUserInfo.
     */
    @Subscribe
    fun onEvent(event: UserUpdateEvent) {
        viewModel.refreshUser()
    }

    @Subscribe
    fun onEvent(event: UnregisterSuccessEvent) {
        viewModel.getUserInfo()
    }

}
