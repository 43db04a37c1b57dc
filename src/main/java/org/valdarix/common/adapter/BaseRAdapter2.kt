package org.valdarix.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import org.valdarix.common.recyclerview.SmartRecyclerView

/**
 * RecyclerView adapter whose rows are data-binding layouts. Each row inflates layoutId, creates its
 * binding B, and subclasses fill it in onDataBinding.
 *
 * The adapter follows dataList: while it is attached to a RecyclerView, every change of the list
 * refreshes the rows (as a whole-data change, so a caller that also notifies a single position
 * after changing the list stays consistent).
 */
abstract class BaseRAdapter2<T, B : ViewDataBinding>(
    protected val mContext: Context,
    private val layoutId: Int,
    val dataList: ObservableArrayList<T>
) : RecyclerView.Adapter<BaseRAdapter2.BindingViewHolder<B>>() {

    private var recyclerView: RecyclerView? = null

    private val listCallback = ObservableArrayList.OnListChangedCallback { notifyDataSetChanged() }

    /**
     * The number of header rows the RecyclerView shows before this adapter's rows: the headers of
     * a SmartRecyclerView, 0 elsewhere. Adding it to a row position gives the RecyclerView's
     * position of that row.
     */
    val headerCount: Int
        get() = (recyclerView as? SmartRecyclerView)?.headersCount ?: 0

    /**
     * Fills the row's binding with item, the element of dataList at position.
     */
    abstract fun onDataBinding(dataBinding: B, item: T, position: Int)

    /**
     * Inserts item at index of dataList; the rows follow through the list's change callback.
     */
    fun addData(item: T, index: Int) {
        dataList.add(index, item)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(mContext), layoutId, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        onDataBinding(holder.binding, dataList[position], position)
        // Applies the variables set above now, so the row is measured with its new content.
        holder.binding.executePendingBindings()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        dataList.addOnListChangedCallback(listCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The list often lives in a view model that outlives the screen; dropping the callback
        // keeps the list from holding on to this adapter and its context.
        dataList.removeOnListChangedCallback(listCallback)
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    class BindingViewHolder<B : ViewDataBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
}
