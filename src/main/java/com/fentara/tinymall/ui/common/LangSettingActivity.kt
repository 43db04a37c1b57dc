/*
 * Lets the user pick Chinese or English. On creation it reads the stored language code and marks
 * the matching row by showing its check image and selecting its text. The two public click
 * listeners redraw the marks and write the new code through LanguageUtil. Setting host to the
 * activity lets the layout's bindings reach those listeners.
 */
package com.fentara.tinymall.ui.common

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ActivityLangSettingBinding
import org.valdarix.common.core.AbstractBaseActivity
import org.valdarix.common.utils.LanguageUtil

class LangSettingActivity : AbstractBaseActivity() {

    private lateinit var dataBinding: ActivityLangSettingBinding
    override val layoutResId: Int get() = R.layout.activity_lang_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        dataBinding.lifecycleOwner = this
        dataBinding.host = this

        val lang = LanguageUtil.getLanguage(mContext)
        // A stored code other than "ZH" or "EN" leaves both check images hidden and neither text
        // selected.
        findViewById<ImageView>(R.id.ivChinese).visibility = if(lang == "ZH") View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.ivEnglish).visibility = if(lang == "EN") View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.tvChinese).isSelected = lang == "ZH"
        findViewById<TextView>(R.id.tvEnglish).isSelected = lang == "EN"
    }

    val chooseChinese = View.OnClickListener {
        findViewById<ImageView>(R.id.ivChinese).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivEnglish).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tvChinese).isSelected = true
        findViewById<TextView>(R.id.tvEnglish).isSelected = false

        // The code is read back from the check image's visibility, which the lines above just set,
        // so here it is "ZH".
        val lang = if(findViewById<ImageView>(R.id.ivChinese).visibility == View.VISIBLE) "ZH" else "EN"
        LanguageUtil.setLanguage(mContext, lang)

    }

    val chooseEnglish = View.OnClickListener {
        findViewById<ImageView>(R.id.ivChinese).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.ivEnglish).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvChinese).isSelected = false
        findViewById<TextView>(R.id.tvEnglish).isSelected = true

        // The Chinese check image was just hidden, so this resolves to "EN".
        val lang = if(findViewById<ImageView>(R.id.ivChinese).visibility == View.VISIBLE) "ZH" else "EN"
        LanguageUtil.setLanguage(mContext, lang)
    }

}
