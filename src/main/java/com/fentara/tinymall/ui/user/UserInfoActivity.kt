/*
 * Lets the user edit their nickname and avatar. Typed nicknames pass emoji, special-character and
 * 10-character filters. The save button becomes enabled once the text differs from the stored
 * nickname or an avatar upload succeeds. A successful upload stores its URL in newHeadUrl. Saving
 * sends that URL and the nickname to UserViewModel.saveUserInfo, and the status observer then
 * shows an error or closes the screen.
 */
package com.fentara.tinymall.ui.user

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fentara.tinymall.R
import com.fentara.tinymall.api.ImageUploader
import com.fentara.tinymall.app.ImageUploadActivity
import com.fentara.tinymall.databinding.ActivityUserInfoBinding
import com.fentara.tinymall.entity.UserHelper
import com.fentara.tinymall.vm.UserViewModel
import kotlinx.android.synthetic.main.activity_user_info.*
import org.valdarix.common.dsl.addTextWatcher
import org.valdarix.common.ext.getDp
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.InputUtil

/**
 * 个人信息页
 */
class UserInfoActivity : ImageUploadActivity<ActivityUserInfoBinding, UserViewModel>() {
    override val layoutResId: Int
        get() = R.layout.activity_user_info
    @get:JvmName("viewModel") private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java).apply {
            setLifecycleOwner(this@UserInfoActivity)
        }
    }
    override fun getViewModel() = viewModel
    /**
     * Stays null until an avatar upload succeeds, so a save without a new avatar passes null.
     */
    var newHeadUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView.host = this
        contentView.vm = viewModel

        // 初始化输入框
        val emojiFilter = InputUtil.emojiLimit()
        val speFilter = InputUtil.specialCharLimit()
        val lengthFilter = InputUtil.lengthLimit(max = 10)
        etNickname.filters = arrayOf(emojiFilter, speFilter, lengthFilter)
        etNickname.addTextWatcher {
            afterTextChanged {
                it.run {
                    // Text changes only ever enable the button, never disable it. Changing "Amy"
                    // to "Amyx" enables it, and typing "Amy" again leaves it enabled. If getUser()
                    // returns null, any text enables it.
                    if (!tvSure.isEnabled) {
                        tvSure.isEnabled = this.toString() != UserHelper.getUser()?.nickname
                    }
                }
            }
        }

        // 用户信息保存结果：0 为失败，6 为保存完成
        viewModel.status.observe(this, Observer { saved ->
            when (saved) {
                // Assumes errorMsg is set whenever status 0 arrives, otherwise the !! throws.
                // Status values other than 0 and 6 are ignored.
                0 -> toast(viewModel.errorMsg!!)
                6 -> toast(R.string.save_completed).let {
                    finish()
                }
            }
        })
    }

    // 选择头像
    val showImagePicker = View.OnClickListener {
        // Requests a 96 by 96 image. The callback reports whether the upload worked, with the URL
        // on success or a message on failure.
        showImgSelectWindow(width = 96, height = 96, object : ImageUploader {
            override fun onUploadResult(result: Boolean, url: String?, path: String?, msg: String?) {
                when (result) {
                    true -> {
                        // A successful upload enables saving even when the nickname is unchanged.
                        tvSure.isEnabled = true
                        newHeadUrl = url
                        Glide.with(mContext).load(url).placeholder(R.mipmap.ic_avator_default)
                            .transform(RoundedCorners(20.getDp().toInt())).into(ivUserHead)
                    }
                    else -> toast(msg!!)
                }
            }
        })
    }

    // 保存用户信息
    val saveUserInfo = View.OnClickListener {
        // Hides the keyboard before the nickname is read and sent.
        hideKeyBord()
        viewModel.saveUserInfo(newHeadUrl, etNickname.text.toString())
    }
}
