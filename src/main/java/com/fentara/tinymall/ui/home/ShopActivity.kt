/*
 * Hosts a MainFragment in flContentView and passes on the orgId and orgName extras this activity
 * was started with.
 */
package com.fentara.tinymall.ui.home

import android.os.Bundle
import com.fentara.tinymall.R
import com.fentara.tinymall.app.BaseActivity

class ShopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flContentView, MainFragment.newInstance(intent.getStringExtra("orgId"), intent.getStringExtra("orgName")))
                .commitAllowingStateLoss()
    }

    override val layoutResId = R.layout.activity_shop
}
