/*
 * A bottom-sheet country-code picker. It fills a wheel with country names from the "list" extra in
 * the current language and follows the selected country's number. On Submit it returns that number
 * as the activity result. A one-shot layout listener starts the slide-in, and dismiss reverses it
 * before finishing with no window transition. The cancel, submit and backdrop taps all end in
 * dismiss.
 */
package com.fentara.tinymall.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivitySelectRegionBinding
import com.fentara.tinymall.entity.CountryEntity
import com.fentara.tinymall.widget.WheelPicker
import org.valdarix.common.utils.LanguageUtil

class SelectRegionActivity : DataBindingActivity<ActivitySelectRegionBinding>(), View.OnClickListener {

    /**
     * Starts as the first country of the list, the one the wheel shows selected, and follows the
     * wheel's selection listener; without a list Submit sends a null "countryNumber".
     */
    var countryNumber : String? = null
    /**
     * Never changed in the shown code. It is only sent back as the "isShow" result extra.
     */
    private var isShow = true

    override val layoutResId: Int get() {
        return R.layout.activity_select_region
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Exposes the activity to the layout's bindings, which is how clicks can reach onClick.
        contentView.host = this

        val countryList = intent.getParcelableArrayListExtra<CountryEntity>("list")

        if(countryList != null){

            val nameList = arrayListOf<String>()

            // Any code other than "EN" shows Chinese names.
            val en = LanguageUtil.getLanguage(mContext) == "EN"
            countryList.forEach {
                nameList.add(if(en) it.enName else it.cnName)
            }
            findViewById<WheelPicker>(R.id.wpNameLong).data = nameList
            findViewById<WheelPicker>(R.id.wpNameLong).setCyclic(false)
            // Preselecting row 0 goes with the next line, so countryNumber matches the wheel
            // before any scroll.
            findViewById<WheelPicker>(R.id.wpNameLong).selectedItemPosition = 0
            countryNumber = countryList.firstOrNull()?.countryNumber
            findViewById<WheelPicker>(R.id.wpNameLong).setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
                    // Position indexes countryList directly because nameList was built in the same
                    // order, one name per country. A number "1" shows as "+1".
                    countryNumber = countryList[position].countryNumber
                    findViewById<TextView>(R.id.tvCountryNumber).text = "+$countryNumber"
                }
            })
        }

        // Once laid out, move the bottom panel off-screen and animate it in
        findViewById<View>(R.id.vBg).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removing itself first makes this run once, so later layout passes don't push the
                // panel back off-screen.
                findViewById<View>(R.id.vBg).viewTreeObserver.removeGlobalOnLayoutListener(this)

                // The panel's height is known only after layout, which is why this waits for the
                // global layout callback.
                findViewById<ConstraintLayout>(R.id.clBottom).translationY = findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()
                findViewById<View>(R.id.vBg).alpha = 0f
                startAnimation()
            }
        })
    }

    override fun canSwipe(): Boolean {
        return false
    }

    private fun startAnimation(){
        // The backdrop fades to half opacity while the panel slides up, both over 300 ms in
        // parallel.
        findViewById<View>(R.id.vBg).animate().alpha(0.5f).setDuration(300).start()

        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(0f).setDuration(300).start()
    }

    fun dismiss(){
        findViewById<View>(R.id.vBg).animate().alpha(0f).setDuration(300).start()

        // The panel waits 250 ms, then slides down over 250 ms, so closing takes about 500 ms.
        // Only this animation carries the listener, so finish is called from one place. Passing
        // 0,0 to overridePendingTransition drops the default exit animation.
        findViewById<ConstraintLayout>(R.id.clBottom).animate().translationY(findViewById<ConstraintLayout>(R.id.clBottom).height.toFloat()).setStartDelay(250).setDuration(250).setListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                finish()
                overridePendingTransition(0, 0)
            }
        }).start()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.tvCancel ->{
                dismiss()
            }
            R.id.tvSubmit ->{
                val intent = Intent()
                intent.putExtra("countryNumber", countryNumber)
                intent.putExtra("isShow", isShow)
                // The result is set before dismiss starts, so it is in place when finish runs at
                // the end of the animation.
                setResult(RESULT_OK, intent)
                dismiss()
            }
            // A backdrop tap closes without calling setResult, so the caller gets the default
            // canceled result.
            R.id.vBg ->{
                dismiss()
            }
        }
    }
}
