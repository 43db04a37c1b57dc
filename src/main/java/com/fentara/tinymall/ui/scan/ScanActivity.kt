/*
 * Hosts a QR-only camera scanner that also decodes QR images picked from the gallery, and routes
 * each decoded text to a screen chosen by its content. Camera results arrive through
 * onScanResultCallback and gallery results through onActivityResult, and both end in
 * doActionAfterGetResult. Link-like texts open a web page or the shop and close the scanner, while
 * an all-digit text is stored in markCode and sent to the ViewModel as an invite code. The
 * codeStatus observer registered in onCreate reacts to that lookup, and an ApplicationEvent from
 * EventBus closes the screen.
 */
package com.fentara.tinymall.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.Result
import com.king.zxing.CameraScan
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer
import com.king.zxing.util.CodeUtils
import com.fentara.tinymall.R
import com.fentara.tinymall.entity.ApplicationEvent
import com.fentara.tinymall.ui.colleague.ColleagueInviteActivity
import com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity
import com.fentara.tinymall.ui.home.ShopActivity
import com.fentara.tinymall.ui.web.WebActivity
import com.fentara.tinymall.vm.ColleaguesApplicationVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.valdarix.common.core.BaseViewModel
import org.valdarix.common.ext.toast
import org.valdarix.common.utils.ImageUtil
import java.util.regex.Pattern

class ScanActivity : CaptureActivity(), CameraScan.OnScanResultCallback {

    private val viewModel by injectVMByActivity<ColleaguesApplicationVM>()
    /**
     * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
     */
    private val REQUEST_IMAGE = 10086
    /**
     * Holds the last invite code sent for lookup, so the codeStatus observer can pass it on to the
     * invite screen.
     */
    private var markCode: String = ""

    /**
     * 以Activity为作用域获取ViewModel，并绑定生命周期
     */
    inline fun <reified VM : BaseViewModel> injectVMByActivity(clazz: Class<VM> = VM::class.java): Lazy<VM> =
        lazy {
            // ViewModelProvider(this) scopes the instance to this activity, so it survives
            // configuration changes. The lazy wrapper delays creation until viewModel is first
            // read, which happens in onCreate after super.onCreate.
            val model = ViewModelProvider(this).get(clazz)
            model.setLifecycleOwner(this)
            model
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if an object that is already registered registers again, so registration
        // is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        cameraScan.apply {
            //设置是否需要震动
            setVibrate(false)
                //设置只识别二维码
                .setAnalyzer(
                    MultiFormatAnalyzer(
                        DecodeConfig().setHints(DecodeFormatManager.QR_CODE_HINTS)
                            //设置是否开全区域识别范围
                            .setFullAreaScan(false)
                            //设置识别扫描框内，0~1之间 , 识别区域比率，设置的比率越小，识别区域越小
                            .setAreaRectRatio(0.8f)
                            //设置识别扫描框内，识别区域的竖向偏移
                            .setAreaRectVerticalOffset(0)
                            //设置识别扫描框内，识别区域的横向偏移，可以为负数
                            .setAreaRectHorizontalOffset(0)
                    )
                )
        }
        // The flashlight button in the shared layout is hidden on this screen.
        findViewById<ImageView>(R.id.ivFlashlight)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvAlbums)!!.setOnClickListener {
            val innerIntent = Intent()
            innerIntent.action = Intent.ACTION_PICK
            innerIntent.type = "image/*"
            startActivityForResult(innerIntent, REQUEST_IMAGE)
        }

        //==========检查职员邀请码==========
        viewModel.codeStatus.observe(this, Observer {
            // Status 0 opens the invite screen with the fetched colleague data and markCode. Any
            // other status, including 522004, opens the result screen with that status and shows
            // the ViewModel's error message.
            when (it) {
                0 -> {
                    ColleagueInviteActivity.starter(this, viewModel.checkColleagueData!!, markCode)
                }
                522004 -> {
                    ColleagueInviteResultActivity.starter(this, 522004)
                    toast(viewModel.errMsg!!)
                }
                else -> {
                    ColleagueInviteResultActivity.starter(this, it)
                    toast(viewModel.errMsg!!)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // A cancelled pick never reaches here. When no QR code is found in the image, result
            // is null and doActionAfterGetResult receives null and returns.
            var path = ImageUtil.getImageAbsolutePath(this, data?.data)
            var result = CodeUtils.parseQRCodeResult(path)
            Log.d("xxtt", "parseResult = $result")
            doActionAfterGetResult(result?.text)
        }
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        val text = result?.text
        Log.d("xxtt", "text = $text")
        doActionAfterGetResult(text)
        return true
    }

    private fun doActionAfterGetResult(codeResult: String?) {
        // Branches are tested in order and the first match wins, so a text containing both
        // combinationList and an orgId is handled as a web link. Keyword checks ignore case.
        when {
            codeResult == null -> return
            codeResult.contains("combinationList", true) -> {
                //跳转组合信息
                WebActivity.load(this, codeResult)
                finish()
            }
            codeResult.contains("quarryStoneDetail", true) -> {
                //跳转矿石信息
                WebActivity.load(this, codeResult)
                finish()
            }
            codeResult.contains("shareDownload", true) -> {
                //下载二维码
                // A code lacking orgId or orgName opens the shop without it, as ShopActivity allows.
                val orgId =
                    codeResult.split("&").firstOrNull { it.contains("orgId") }?.split("=")?.getOrNull(1)
                val orgName =
                    codeResult.split("&").firstOrNull { it.contains("orgName") }?.split("=")?.getOrNull(1)
                startActivity(
                    Intent(this, ShopActivity::class.java).putExtra("orgId", orgId)
                        .putExtra("orgName", orgName)
                )
                finish()
            }
            matchNumbers(codeResult) -> {
                //查询职员邀请码
                markCode = codeResult
                viewModel.getInviteByMarkCode(codeResult)
            }
            else -> toast(R.string.unrecognized)
        }
    }

    /**
     * 正则表达码匹配纯数字
     */
    private fun matchNumbers(codeResult: String): Boolean {
        return Pattern.compile("^[0-9]*$")
            .matcher(codeResult)
            .matches()
    }

    @Subscribe
    fun onEvent(event: ApplicationEvent) {
        // Any ApplicationEvent posted while this screen is registered closes it.
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_scan

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished activity.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
