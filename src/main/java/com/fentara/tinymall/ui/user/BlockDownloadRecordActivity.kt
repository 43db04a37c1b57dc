/*
 * Shows block download records in two swipeable tabs: downloads in progress on page 0 and finished
 * ones on page 1. The activity keeps references to both tab fragments so it can push edit mode
 * into them and hand finished downloads to the second tab. The tab labels' selected state follows
 * the pager. The title's right action toggles edit mode, and setLeftShow and setRightShow switch
 * pages from the layout.
 */
package com.fentara.tinymall.ui.user

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fentara.tinymall.R
import com.fentara.tinymall.app.DataBindingActivity
import com.fentara.tinymall.databinding.ActivityBlockDownloadRecordBinding
import com.fentara.tinymall.entity.BlockEntity
import com.fentara.tinymall.widget.BaseViewPager
import org.valdarix.common.widget.TitleView

class BlockDownloadRecordActivity : DataBindingActivity<ActivityBlockDownloadRecordBinding>() {

    private var editMode = false
    var blockLoadOverListFragment: BlockLoadOverListFragment? = null
    var blockLoadingListFragment: BlockLoadingListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands this activity to the binding, so the layout can reach members such as setLeftShow
        // and setRightShow.
        contentView.setHost(this)
        // A recreated screen gets its tabs back from the fragment manager, and the pager then
        // never asks getItem for them.
        blockLoadingListFragment = supportFragmentManager.fragments.filterIsInstance<BlockLoadingListFragment>().firstOrNull()
        blockLoadOverListFragment = supportFragmentManager.fragments.filterIsInstance<BlockLoadOverListFragment>().firstOrNull()
        val viewPager = findViewById<BaseViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return 2
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        // Reuses an instance already held in the field, so the field and the page
                        // the pager shows stay the same object.
                        if (blockLoadingListFragment == null) {
                            blockLoadingListFragment = BlockLoadingListFragment()
                        }
                        blockLoadingListFragment!!
                    }
                    1 -> {
                        if (blockLoadOverListFragment == null) {
                            blockLoadOverListFragment = BlockLoadOverListFragment()
                        }
                        blockLoadOverListFragment!!
                    }
                    else -> {
                        // Never reached while getCount returns 2.
                        Fragment()
                    }
                }
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Exactly one label is selected, matching the page now shown.
                findViewById<TextView>(R.id.tvNotOver).isSelected = position == 0
                findViewById<TextView>(R.id.tvOver).isSelected = position == 1
            }
        })

        // With two pages, this keeps both fragments alive, so the references used by onRightClick
        // and onBlockDownloadOver keep pointing at live fragments. Only the visible one is
        // resumed.
        viewPager.offscreenPageLimit = 2

        // onPageSelected does not fire for the first page, so its label is selected by hand.
        findViewById<TextView>(R.id.tvNotOver).isSelected = true
    }

    fun onRightClick() {
        editMode = !editMode
        // Edit mode locks swiping and hides the tab labels, so the user stays on the current tab
        // until edit mode ends.
        if (editMode) {
            findViewById<BaseViewPager>(R.id.viewPager).scrollEnable = false
            findViewById<LinearLayout>(R.id.llLabel).visibility = View.GONE
            findViewById<TitleView>(R.id.titleView).setRightText(R.string.completed)
        } else {
            findViewById<BaseViewPager>(R.id.viewPager).scrollEnable = true
            findViewById<LinearLayout>(R.id.llLabel).visibility = View.VISIBLE
            findViewById<TitleView>(R.id.titleView).setRightText(R.string.manager)
        }
        // The two fragments take the flag in different ways, through a setter method on one and a
        // property on the other. A fragment not yet created is skipped.
        blockLoadOverListFragment?.setEditMode(editMode)
        blockLoadingListFragment?.editMode = editMode
    }

    fun onBlockDownloadOver(blockEntity: BlockEntity) {
        // Does nothing while the finished-downloads fragment has not been created.
        blockLoadOverListFragment?.add(blockEntity)
    }

    override fun fullTouch(): Boolean = false

    override val layoutResId = R.layout.activity_block_download_record

    val setLeftShow = View.OnClickListener {
        findViewById<BaseViewPager>(R.id.viewPager).currentItem = 0
    }

    val setRightShow = View.OnClickListener {
        findViewById<BaseViewPager>(R.id.viewPager).currentItem = 1
    }

}
