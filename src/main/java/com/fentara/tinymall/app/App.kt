/*
 * Initializes the application process: it publishes the Application instance, sets up screen
 * adaptation and the database, then configures refresh widgets, leak detection, the default
 * environment flag, HTTP defaults, toasts and customer service. Work placed before the LeakCanary
 * analyzer check also runs in that analyzer process; everything after it runs only in the main app
 * process.
 */
package com.fentara.tinymall.app

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.fentara.tinymall.constants.BizBuildConfigHelper
import com.fentara.tinymall.db.DB
import com.fentara.tinymall.entity.BaseResult
import com.fentara.tinymall.entity.QIYUKfHelper
import com.fentara.tinymall.util.BusinessInterceptor
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.header.BezierRadarHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.squareup.leakcanary.LeakCanary
import me.jessyan.autosize.AutoSize
import org.valdarix.common.core.AbstractBaseApp
import org.valdarix.common.core.IResult
import org.valdarix.common.db.KV
import org.valdarix.common.http.CommonHttpConfig
import org.valdarix.common.http.response.EntityComponents
import org.valdarix.common.utils.ToastUtil

class App : AbstractBaseApp() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first so that App.context is usable by everything initialized below.
        application = this
        AutoSize.initCompatMultiProcess(this)
        DB.build(this)
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }
        // 全局设定默认的Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            BallPulseFooter(context)
        }
        // 全局设定默认的Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            BezierRadarHeader(context)
        }
        LeakCanary.install(this)
        // Only a missing or empty "env" is replaced by "release"; any value already stored is
        // kept.
        val env: String = KV["env"] ?: ""
        if (TextUtils.isEmpty(env)) {
            KV.put("env", "release")
        }
        CommonHttpConfig.baseUrl(BizBuildConfigHelper().API_HOST) // 网络请求基础url,必填
            .addInterceptor(BusinessInterceptor(this)) // 添加拦截器，可选项
            .entityComponents(object : EntityComponents {
                override fun <T, R : IResult<T>> processErrorMessage(
                    message: String,
                    code: Int,
                    bizCode: String
                ): R {
                    // Failures become a BaseResult with the server code and message, null data and
                    // success false.
                    return BaseResult<T>(code, message, null, false) as R
                }

                override fun <T, R : IResult<T>> processData(data: T): R {
                    // Successful payloads are wrapped with code 0 and success true; the unchecked
                    // cast means callers receive a BaseResult whatever R they name.
                    return BaseResult(0, null, data, true) as R
                }

            })
        ToastUtil.init(this)
        QIYUKfHelper.init(this)
    }

    companion object {
        var application: Application? = null
        var notCheckUpgrade = true
        /**
         * Throws NullPointerException if read before onCreate has assigned application.
         */
        val context: Context get() = application!!
    }

}
