/*
 * Shows colleagues under sticky first-letter headers, each with a role badge and the keyword
 * highlighted in name and phone. MyFilter's performFiltering copies the loaded rows into
 * mUnfilteredData once and matches queries against that copy. publishResults then writes the
 * matches back into dataList. The publishing flag and the list-change callback share
 * mUnfilteredData, so only outside reloads drop the copy. isFirstPosition and getGroupTitle read
 * the current dataList, so headers follow the filtered rows, and rows must already be ordered by
 * letter for each letter to form one group.
 */
package com.fentara.tinymall.adapter

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fentara.tinymall.R
import com.fentara.tinymall.databinding.ItemColleagueListBinding
import com.fentara.tinymall.entity.ColleagueEntity
import com.fentara.tinymall.util.SpanUtil
import com.fentara.tinymall.widget.FloatingItemDecoration
import org.valdarix.common.adapter.BaseRAdapter2
import org.valdarix.common.adapter.ObservableArrayList
import java.util.ArrayList
import java.util.Locale

/**
 * 同事列表
 */
class ColleagueListAdapter(
    mContext: Context,
    dataList: ObservableArrayList<ColleagueEntity>,
    private var onItemClick: ((String, String) -> Unit)?
) : BaseRAdapter2<ColleagueEntity, ItemColleagueListBinding>(
    mContext,
    R.layout.item_colleague_list,
    dataList
), Filterable, FloatingItemDecoration.ISticky {

    /**
     * Full-list snapshot, taken on the first filter pass after the rows were loaded. Later queries
     * filter this copy, because publishResults overwrites dataList with the filtered rows.
     */
    private var mUnfilteredData: ArrayList<ColleagueEntity>? = null
    /**
     * Text to highlight in name and phone. It is set only by changeKeyword and is separate from
     * the filter query, so both must be updated to keep the highlight and the matches in step.
     */
    private var keyWord = ""
    /**
     * True only while publishResults rewrites dataList, so the callback in init keeps the snapshot
     * instead of treating the filter's own writes as a reload.
     */
    private var publishing = false

    init {
        // A refresh replaces the rows from outside the filter, so the next query snapshots them anew.
        dataList.addOnListChangedCallback { if (!publishing) mUnfilteredData = null }
    }

    override fun onDataBinding(
        dataBinding: ItemColleagueListBinding,
        item: ColleagueEntity,
        position: Int
    ) {
        with(dataBinding) {
            setItem(item)
            setAdapter(this@ColleagueListAdapter)
            Glide.with(mContext).load(item.avatar).apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.ic_avator_default).into(ivAvatar)
            val name = SpanUtil.highLightKeyword(item.nickname, keyWord)
            val phone = SpanUtil.highLightKeyword(item.phone, keyWord)
            tvColleagueName.text = name
            tvColleaguePhone.text = phone
            // Role 0 gets the super admin badge, 1 gets the admin badge, and any other value gets
            // the common user badge.
            when (item.roles) {
                0 -> {
                    tvColleagueRole.text = mContext.getString(R.string.super_admin)
                    tvColleagueRole.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.super_admin_yellow
                        )
                    )
                    tvColleagueRole.setBackgroundResource(R.drawable.shape_bg_super_admin)
                }
                1 -> {
                    tvColleagueRole.text = mContext.getString(R.string.admin)
                    tvColleagueRole.setTextColor(ContextCompat.getColor(mContext, R.color.admin_green))
                    tvColleagueRole.setBackgroundResource(R.drawable.shape_bg_admin)
                }
                else -> {
                    tvColleagueRole.text = mContext.getString(R.string.common_user)
                    tvColleagueRole.setTextColor(ContextCompat.getColor(mContext, R.color.user_blue))
                    tvColleagueRole.setBackgroundResource(R.drawable.shape_bg_user)
                }
            }
            // The callback gets orgId first, then userId; a tap does nothing when onItemClick is
            // null.
            clContainer.setOnClickListener {
                onItemClick?.invoke(item.orgId, item.userId)
            }
        }
    }

    /**
     * 关键词改变
     */
    fun changeKeyword(keyWord: String) {
        this.keyWord = keyWord
        // Rebinds every row so the new keyword is highlighted; the rows themselves are not
        // filtered here.
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return MyFilter()
    }

    /**
     * A row starts a group when its letter is non-empty and differs from the row above. For
     * example, letters A, A, B give true at 0 and 2; an empty letter is never a group start.
     */
    override fun isFirstPosition(pos: Int): Boolean {
        if (dataList.size == 0) return false
        return if (pos >= 0 && dataList.size > pos) {
            val firstLetter = dataList[pos].getFirstLetter()
            when {
                firstLetter == "" -> false
                pos > 0 -> firstLetter != dataList[pos - 1].getFirstLetter()
                else -> true
            }
        } else {
            false
        }
    }

    override fun getGroupTitle(pos: Int): String {
        // An empty list or an out-of-range position yields an empty title.
        if (dataList.size == 0) return ""
        return if (pos >= 0 && dataList.size > pos) dataList[pos].getFirstLetter() else ""
    }

    inner class MyFilter : Filter() {

        /**
         * Android runs this on a worker thread and hands the result to publishResults on the UI
         * thread.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            val results = FilterResults()
            // The copy is made once per loaded list, so later queries still search every row.
            if (mUnfilteredData == null) {
                mUnfilteredData = ArrayList(dataList)
            }
            if (prefix.isNullOrEmpty()) {
                results.values = mUnfilteredData
                results.count = mUnfilteredData?.size ?: 0
            } else {
                // Matching is a case-insensitive substring test on nickname or phone, so "li"
                // matches "Li Ming" and "138" matches any phone containing those digits; a null or
                // empty query returns the whole snapshot.
                val prefixString = prefix.toString().lowercase(Locale.getDefault())
                val unfilteredData = mUnfilteredData
                val count = unfilteredData!!.size
                val newValues = ArrayList<ColleagueEntity>(count)
                for (i in 0 until count) {
                    val item = unfilteredData[i]
                    if (item.nickname.contains(prefixString, ignoreCase = true) || item.phone.contains(prefixString, ignoreCase = true)) {
                        newValues.add(item)
                    }
                }
                results.values = newValues
                results.count = newValues.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // For an empty query, values is the snapshot itself; it is a separate list, so
            // clearing dataList does not empty it.
            val newValues = results.values as List<ColleagueEntity>
            publishing = true
            dataList.clear()
            dataList.addAll(newValues)
            publishing = false
            notifyDataSetChanged()
        }
    }
}
