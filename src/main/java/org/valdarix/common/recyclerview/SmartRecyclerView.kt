/*
 * Adds header and footer views, error or empty views, and preload callbacks to a RecyclerView by
 * wrapping any plain adapter in a SmartAdapter. Header, footer and error-view registrations made
 * before an adapter exists are buffered and replayed when setAdapter builds the wrapper. After
 * that, mDataObserver listens to the real adapter. It re-issues each change on the wrapper with
 * positions shifted past the headers, and shows or hides the empty view when the item count
 * reaches or leaves zero. mScrollListener is attached only while a preload listener is set; it
 * posts callbacks when the last item appears or the scroll offset comes near the end.
 */
package org.valdarix.common.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * description： 增强功能的RecyclerView（支持添加HeaderView、FooterView）
 */

@Suppress("UNUSED")
class SmartRecyclerView : RecyclerView {

    /**
     * Set and cleared only through setOnPreloadListener, together with attaching or detaching
     * mScrollListener.
     */
    private var mOnPreloadListener: OnPreloadListener? = null
    /**
     * Set true when the last item is reached while scrolling down, and false again after scrolling
     * back up above it, so onLastPositionVisible is posted once per arrival.
     */
    private var lastPositionVisible = false

    var mSmartAdapter: SmartAdapter? = null

    /**
     * -1 means a preload reminder may be posted. Otherwise it holds the last visible position
     * recorded when a reminder fired.
     */
    private var loadPosition = -1
    /**
     * Item count when the last reminder fired. Any data callback that sees a different count
     * resets loadPosition to -1, re-arming the reminder.
     */
    private var loadItemCount = -1
    /**
     * Distance from the end, in the units of computeVerticalScrollOffset, within which
     * onDistanceConformRemind is posted.
     */
    private var distanceForNotify = 2500
    private var firstErrorViewHeight = -3
    /**
     * When false, reaching zero items only refreshes the wrapper instead of showing the
     * ERR_TYPE_EMPTY view.
     */
    private var autoShowEmptyView = false

    /**
     * Both counts read 0 while no adapter is set.
     */
    val headersCount: Int
        get() = mSmartAdapter?.headersCount ?: 0

    val footersCount: Int
        get() = mSmartAdapter?.footersCount ?: 0

    val headersView: List<View>?
        get() = mSmartAdapter?.headersView

    val footersView: List<View>?
        get() = mSmartAdapter?.footersView

    /**
     * The context!! in each constructor throws on a null context before RecyclerView sees it.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    /**
     * The listener removes itself on the first global layout, so the height is measured once.
     * Example: height 1200 and offset 200 give 1000.
     */
    fun autoGetFirstErrorViewHeightWithOffset(offset: Int) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeGlobalOnLayoutListener(this)
                firstErrorViewHeight = height - offset
            }
        })
    }

    fun setAutoShowEmptyView(autoShowEmptyView: Boolean) {
        this.autoShowEmptyView = autoShowEmptyView
    }

    /**
     * A null listener detaches the scroll listener, so no preload work runs during scrolls.
     */
    fun setOnPreloadListener(listener: OnPreloadListener?) {
        mOnPreloadListener = listener
        if (listener == null) {
            removeOnScrollListener(mScrollListener)
        } else {
            addOnScrollListener(mScrollListener)
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The adapter set before stops reporting to this view.
        getRealAdapter<Adapter<*>>()?.unregisterAdapterDataObserver(mDataObserver)
        if (adapter is SmartAdapter) {
            mSmartAdapter = adapter
            super.setAdapter(adapter)
        } else {
            // A plain adapter, or null, is wrapped so headers, footers and error views can sit
            // around its items.
            mSmartAdapter = SmartAdapter(this, adapter)
            mSmartAdapter?.apply {
                for (headerView in mTmpHeaderView) {
                    addHeaderView(headerView)
                }
                // Buffered views are applied once to this wrapper and dropped, so a later
                // setAdapter does not add them again.
                if (mTmpHeaderView.size > 0) {
                    mTmpHeaderView.clear()
                }

                for (footerView in mTmpFooterView) {
                    addFooterView(footerView)
                }
                if (mTmpFooterView.size > 0) {
                    mTmpFooterView.clear()
                }

                // Error-view registrations buffered before any adapter existed are replayed into
                // the new wrapper.
                val emptySize = tempErrorResId.size()
                for (i in 0 until emptySize) {
                    val type = tempErrorResId.keyAt(i)
                    registerErrorViewPrivate(type, tempErrorResId.get(type))
                }
                val initializerSize = tempViewInitializer.size()
                for (i in 0 until initializerSize) {
                    val type = tempViewInitializer.keyAt(i)
                    registerErrorViewPrivate(type, 0, tempViewInitializer.get(type))
                }
                super.setAdapter(mSmartAdapter)
            }
        }
        // The real adapter's changes reach the wrapper only through mDataObserver, which shifts
        // positions past the headers. The immediate onChanged() syncs the empty view with the
        // initial item count. A null adapter (the list cleared) has nothing to observe.
        getRealAdapter<Adapter<*>>()?.let {
            it.registerAdapterDataObserver(mDataObserver)
            mDataObserver.onChanged()
        }
    }

    override fun getAdapter(): Adapter<*>? {
        return mSmartAdapter
    }

    /**
     * The cast to the caller's T is unchecked. A null result means no adapter has been set.
     */
    fun <T : Adapter<*>> getRealAdapter(): T? {
        return if (mSmartAdapter != null) mSmartAdapter!!.realAdapter as T? else null
    }

    /**
     * Null views are ignored. Before an adapter exists the view is only buffered and the notifiers
     * are not called; afterwards they receive the new header count.
     */
    fun addHeaderView(view: View?) {
        if (view == null) {
            return
        }
        if (mSmartAdapter == null) {
            mTmpHeaderView.add(view)
        } else {
            mSmartAdapter!!.addHeaderView(view)
            for (notifier in headerChangeNotifier) {
                notifier.onHeaderChange(mSmartAdapter!!.headersCount)
            }
        }
    }

    fun removeHeader(headerView: View?) {
        if (mSmartAdapter != null) {
            mSmartAdapter!!.removeHeader(headerView)
            for (notifier in headerChangeNotifier) {
                notifier.onHeaderChange(mSmartAdapter!!.headersCount)
            }
        }
    }

    /**
     * Follows the same buffering and notifier rule as addHeaderView, for footers.
     */
    fun addFootView(view: View?) {
        if (view == null) {
            return
        }
        if (mSmartAdapter == null) {
            mTmpFooterView.add(view)
        } else {
            mSmartAdapter!!.addFooterView(view)
            for (notifier in footerChangeNotifier) {
                notifier.onFooterChange(mSmartAdapter!!.footersCount)
            }
        }
    }

    fun removeFooter(footerView: View?) {
        if (mSmartAdapter != null) {
            mSmartAdapter!!.removeFooter(footerView)
            for (notifier in footerChangeNotifier) {
                notifier.onFooterChange(mSmartAdapter!!.footersCount)
            }
        }
    }

    /**
     * Does nothing without an adapter; otherwise footer notifiers receive the count reported after
     * the change.
     */
    fun setFooterVisibility(shouldShow: Boolean) {
        if (mSmartAdapter == null) {
            return
        }
        mSmartAdapter?.setFooterVisibility(shouldShow)
        for (notifier in footerChangeNotifier) {
            notifier.onFooterChange(mSmartAdapter!!.footersCount)
        }
    }

    fun setHeaderVisibility(shouldShow: Boolean) {
        if (mSmartAdapter == null) {
            return
        }
        mSmartAdapter?.setHeaderVisibility(shouldShow)
        for (notifier in headerChangeNotifier) {
            notifier.onHeaderChange(mSmartAdapter!!.headersCount)
        }
    }

    fun setHeaderVisibility(headerPosition: Int, shouldShow: Boolean) {
        if (mSmartAdapter == null) {
            return
        }
        mSmartAdapter?.setHeaderVisibility(headerPosition, shouldShow)
        for (notifier in headerChangeNotifier) {
            notifier.onHeaderChange(mSmartAdapter!!.headersCount)
        }
    }

    fun setFooterVisibility(footerPosition: Int, shouldShow: Boolean) {
        if (mSmartAdapter == null) {
            return
        }
        mSmartAdapter?.setFooterVisibility(footerPosition, shouldShow)
        for (notifier in footerChangeNotifier) {
            notifier.onFooterChange(mSmartAdapter!!.footersCount)
        }
    }

    fun setFirstErrorViewHeight(h: Int) {
        firstErrorViewHeight = h
    }

    fun setNotifyDistanceFrommBottom(distance: Int) {
        distanceForNotify = distance
    }

    /**
     * Each call adds another touch listener, and a null argument removes none. The position is
     * relative to the real adapter. Example: with 1 header, layout position 3 reports 2, and a tap
     * on that header reports -1.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (listener != null) {
            addOnItemTouchListener(object : OnRecyclerItemClickListener(this) {
                override fun onItemClick(vh: ViewHolder) {
                    val realPosition = vh.layoutPosition - headersCount
                    listener.onItemClick(vh, realPosition)
                }
            })
        }
    }

    /**
     * Works like setOnItemClickListener, with the same header offset, for long presses.
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        if (listener != null) {
            addOnItemTouchListener(object : OnRecyclerItemLongClickListener(this) {
                override fun onItemLongClick(vh: ViewHolder) {
                    val realPosition = vh.layoutPosition - headersCount
                    listener.onItemLongClick(vh, realPosition)
                }
            })
        }
    }

    /**
     * Does nothing until both an adapter and a layout manager are set.
     */
    @JvmOverloads
    fun showErrorView(errType: Int, withHeader: Boolean = false) {
        if (mSmartAdapter == null || layoutManager == null) {
            return
        }
        mSmartAdapter?.showErrorView(errType, withHeader)
    }

    /**
     * Without an adapter the resource id is buffered in tempErrorResId for replay in setAdapter.
     */
    fun registerErrorViewPrivate(errType: Int, resId: Int) {
        if (mSmartAdapter == null) {
            tempErrorResId.put(errType, resId)
        } else {
            mSmartAdapter?.registerErrorViewPrivate(errType, resId, null)
        }
    }

    /**
     * The initializer is buffered separately in tempViewInitializer, keyed by the same error type.
     */
    fun registerErrorViewPrivate(errType: Int, resId: Int, initializer: ErrorViewInitializer?) {
        if (mSmartAdapter == null) {
            tempErrorResId.put(errType, resId)
            tempViewInitializer.put(errType, initializer)
        } else {
            mSmartAdapter?.registerErrorViewPrivate(errType, resId, initializer)
        }
    }

    fun showEmptyView() {
        showErrorView(ERR_TYPE_EMPTY)
    }

    /**
     * Returns false when no adapter is set. onChanged refreshes the whole wrapper only on a false
     * result.
     */
    fun hideEmptyView() = mSmartAdapter?.hideErrorView() ?: false

    /**
     * Error resource ids and initializers keyed by error type, held until an adapter exists.
     */
    private val tempErrorResId = SparseIntArray() // 作为前置存储
    private val tempViewInitializer = SparseArray<ErrorViewInitializer>()

    val headerChangeNotifier: ArrayList<HeaderChangeNotifier> = ArrayList()
    val footerChangeNotifier: ArrayList<FooterChangeNotifier> = ArrayList()
    /**
     * Views added before an adapter exists; setAdapter moves them into the wrapper.
     */
    private val mTmpHeaderView = ArrayList<View>()
    private val mTmpFooterView = ArrayList<View>()

    private val mScrollListener = object : OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only LinearLayoutManager and its subclasses are handled; any other layout manager
            // skips both callbacks.
            val lastVisibleItemPosition = when (layoutManager) {
                is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                else -> return
            }
            // Position 0 as the last visible item ends the pass, so neither callback fires.
            if (lastVisibleItemPosition == 0) {
                return
            }
            val realAdapter = getRealAdapter<Adapter<*>>()
            if (realAdapter != null) {
                val lastPosition = realAdapter.itemCount - 1
                // Requires a downward scroll (dy > 0) and the flag still false, so
                // onLastPositionVisible is posted once per arrival; the call is posted to run
                // after the scroll pass.
                if (lastVisibleItemPosition == lastPosition && !lastPositionVisible && dy > 0) {
                    lastPositionVisible = true
                    post { mOnPreloadListener!!.onLastPositionVisible() }
                } else if (lastVisibleItemPosition < lastPosition && dy < 0) {
                    lastPositionVisible = false
                }
            }

            val scrollRange = computeVerticalScrollRange()
            val scrollY = computeVerticalScrollOffset()
            // range is the scrollable distance. Example: scroll range 10000 and extent 2000 give
            // 8000. Zero means the content fits, so there is nothing to preload.
            val range = scrollRange - computeVerticalScrollExtent()
            if (range == 0) {
                return
            }

            // With range 8000 and distance 2500, the reminder becomes due once the offset reaches
            // 5499.
            if (scrollY >= range - 1 - distanceForNotify) {
                // The gate stays closed until a data callback sees an item count different from
                // loadItemCount.
                if (loadPosition == -1) {
                    if (realAdapter != null) {
                        loadPosition = lastVisibleItemPosition
                        loadItemCount = realAdapter.itemCount
                    }
                    post { mOnPreloadListener!!.onDistanceConformRemind() }
                }
            }
        }
    }

    private val mDataObserver = object : AdapterDataObserver() {

        // Starts at -1, so the first onChanged, run from setAdapter, always takes the
        // count-changed branch.
        private var lastItemCount = -1

        override fun onChanged() {
            if (mSmartAdapter != null) {
                val realAdapter = mSmartAdapter!!.realAdapter
                val itemCount = realAdapter!!.itemCount
                // Re-arms the preload reminder when loaded data changed the count.
                if (loadItemCount != itemCount) {
                    loadPosition = -1
                }

                // Example: 0 items with autoShowEmptyView shows the empty view. A change from 0 to
                // 5 calls hideEmptyView and refreshes only if that returns false. Same count: a
                // full refresh.
                if (itemCount != lastItemCount) {
                    when {
                        itemCount == 0 -> {
                            if (autoShowEmptyView) {
                                showEmptyView()
                            } else {
                                mSmartAdapter!!.notifyDataSetChanged()
                            }
                        }
                        !hideEmptyView() -> mSmartAdapter!!.notifyDataSetChanged()
                    }
                    lastItemCount = itemCount
                } else {
                    mSmartAdapter!!.notifyDataSetChanged()
                }
            }
        }

        // Positions are shifted by the header count. Example: 2 headers turn real position 0 into
        // wrapper position 2.
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            if (mSmartAdapter != null) {
                mSmartAdapter!!.notifyItemRangeChanged(positionStart + headersCount, itemCount)
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            if (mSmartAdapter != null) {
                mSmartAdapter!!.notifyItemRangeChanged(positionStart + headersCount, itemCount, payload)
            }
        }

        // Unlike the other callbacks there is no null check, so this assumes a wrapper exists.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val realAdapter = mSmartAdapter!!.realAdapter
            val currentItemCount = realAdapter!!.itemCount
            if (loadItemCount != currentItemCount) {
                loadPosition = -1
            }

            // On going from zero items to some, the error view is hidden before the insert is
            // forwarded.
            if (currentItemCount > 0) {
                if (lastItemCount == 0) {
                    mSmartAdapter!!.setHideErrorView()
                }
            }
            mSmartAdapter!!.notifyItemRangeInserted(positionStart + headersCount, itemCount)
            lastItemCount = currentItemCount
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            val realAdapter = mSmartAdapter!!.realAdapter
            val currentItemCount = realAdapter!!.itemCount
            if (loadItemCount != currentItemCount) {
                loadPosition = -1
            }

            // When this drop to zero shows the empty view, that replaces the remove notification.
            // lastItemCount of -1 also counts as non-zero here.
            var emptyViewShown = false
            if (currentItemCount == 0) {
                if (lastItemCount != 0) {
                    if (autoShowEmptyView) {
                        emptyViewShown = true
                        showEmptyView()
                    }
                }
            }
            if (!emptyViewShown) {
                mSmartAdapter!!.notifyItemRangeRemoved(positionStart + headersCount, itemCount)
            }
            lastItemCount = currentItemCount
        }

        // Both ends are shifted by the header count; the wrapper is told of one moved item
        // whatever itemCount says.
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            if (mSmartAdapter != null) {
                mSmartAdapter!!.notifyItemMoved(fromPosition + headersCount, toPosition + headersCount)
            }
        }
    }

    /**
     * Extends ErrorViewInitializer with a callback for visibility changes of the error view.
     */
    interface LifeCircleErrorViewInitializer : ErrorViewInitializer {
        /**
         * 当错误布局可见性发生改变时调用
         */
        fun onViewVisibleChanged(visible: Boolean, errorView: View)
    }

    interface ErrorViewInitializer {
        /**
         * 初始化布局
         * @param errorView
         */
        fun initView(errorView: View)
    }

    /**
     * Notifiers in headerChangeNotifier receive the header count after each header add, remove or
     * visibility change made through this view.
     */
    interface HeaderChangeNotifier {

        /**
         * @param headerCount 当前Header的数量
         */
        fun onHeaderChange(headerCount: Int)
    }

    interface FooterChangeNotifier {

        /**
         * @param footerCount 当前Footer的数量
         */
        fun onFooterChange(footerCount: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(vh: ViewHolder, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(vh: ViewHolder, position: Int)
    }

    /**
     * Callbacks of mScrollListener; both are posted to the view rather than called during the
     * scroll pass.
     */
    interface OnPreloadListener {
        fun onDistanceConformRemind()

        /**
         * 的确滑动到了尾部
         */
        fun onLastPositionVisible()
    }

    companion object {
        /**
         * Error type used by showEmptyView and by the automatic empty-view handling.
         */
        const val ERR_TYPE_EMPTY = 0

        /**
         * Goes to SmartAdapter's companion rather than to this view's adapter, unlike
         * registerErrorViewPrivate.
         */
        fun registerErrorView(errType: Int, resId: Int) {
            SmartAdapter.registerErrorView(errType, resId, null)
        }

        fun registerErrorView(errType: Int, resId: Int, initializer: ErrorViewInitializer?) {
            SmartAdapter.registerErrorView(errType, resId, initializer)
        }
    }

}
