package org.valdarix.common.recyclerview

import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The adapter SmartRecyclerView shows: it wraps the real adapter and adds header views before its
 * rows, footer views after them, and can show an error view (an empty or failure page) in place of
 * the rows.
 *
 * Rows are laid out as: the visible headers, then either the error view or the real adapter's rows,
 * then the visible footers (footers are left out while an error view shows). headersCount is the
 * number of header rows actually in the list, so real position = adapter position - headersCount.
 *
 * Error views are registered per error type (0 and up) with a layout id and an optional
 * initializer, either for every list (registerErrorView) or for this list only
 * (registerErrorViewPrivate, which wins).
 */
@Suppress("UNCHECKED_CAST")
class SmartAdapter(
    private val ownerView: SmartRecyclerView,
    val realAdapter: RecyclerView.Adapter<*>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()
    /** Headers or footers hidden one by one (setHeaderVisibility(position, false)). */
    private val hiddenHeaders = HashSet<View>()
    private val hiddenFooters = HashSet<View>()
    private var headersShown = true
    private var footersShown = true

    private val privateErrorResIds = SparseIntArray()
    private val privateInitializers = SparseArray<SmartRecyclerView.ErrorViewInitializer>()
    /** Error views already built, by error type, so each is built and initialized once. */
    private val errorViews = SparseArray<View>()

    /** The error type shown, or null while the real rows show. */
    private var shownErrorType: Int? = null
    private var errorWithHeader = false

    /** Header views as registered, shown or not. */
    val headersView: List<View>
        get() = headers

    /** Footer views as registered, shown or not. */
    val footersView: List<View>
        get() = footers

    /** The number of header rows in the list now. */
    val headersCount: Int
        get() = visibleHeaders().size

    /** The number of footer rows in the list now. */
    val footersCount: Int
        get() = visibleFooters().size

    fun addHeaderView(view: View) {
        if (headers.contains(view)) return
        headers.add(view)
        notifyDataSetChanged()
    }

    fun removeHeader(headerView: View?) {
        if (headerView != null && headers.remove(headerView)) {
            hiddenHeaders.remove(headerView)
            notifyDataSetChanged()
        }
    }

    fun addFooterView(view: View) {
        if (footers.contains(view)) return
        footers.add(view)
        notifyDataSetChanged()
    }

    fun removeFooter(footerView: View?) {
        if (footerView != null && footers.remove(footerView)) {
            hiddenFooters.remove(footerView)
            notifyDataSetChanged()
        }
    }

    /** Shows or hides all headers at once. */
    fun setHeaderVisibility(shouldShow: Boolean) {
        if (headersShown == shouldShow) return
        headersShown = shouldShow
        notifyDataSetChanged()
    }

    /** Shows or hides all footers at once. */
    fun setFooterVisibility(shouldShow: Boolean) {
        if (footersShown == shouldShow) return
        footersShown = shouldShow
        notifyDataSetChanged()
    }

    /** Shows or hides the header registered at headerPosition; an unknown position does nothing. */
    fun setHeaderVisibility(headerPosition: Int, shouldShow: Boolean) {
        val view = headers.getOrNull(headerPosition) ?: return
        val changed = if (shouldShow) hiddenHeaders.remove(view) else hiddenHeaders.add(view)
        if (changed) notifyDataSetChanged()
    }

    /** Shows or hides the footer registered at footerPosition; an unknown position does nothing. */
    fun setFooterVisibility(footerPosition: Int, shouldShow: Boolean) {
        val view = footers.getOrNull(footerPosition) ?: return
        val changed = if (shouldShow) hiddenFooters.remove(view) else hiddenFooters.add(view)
        if (changed) notifyDataSetChanged()
    }

    /**
     * Registers the error view of errType for this list. A resId of 0 keeps the layout registered
     * before and only sets the initializer; otherwise the layout and initializer both replace the
     * earlier ones.
     */
    fun registerErrorViewPrivate(
        errType: Int,
        resId: Int,
        initializer: SmartRecyclerView.ErrorViewInitializer?
    ) {
        if (resId != 0) {
            privateErrorResIds.put(errType, resId)
            privateInitializers.remove(errType)
            errorViews.remove(errType)
        }
        if (initializer != null) {
            privateInitializers.put(errType, initializer)
            errorViews.remove(errType)
        }
        if (shownErrorType == errType) notifyDataSetChanged()
    }

    /**
     * Shows the error view of errType in place of the rows; withHeader keeps the headers above it.
     * Nothing happens when no layout is registered for errType.
     */
    fun showErrorView(errType: Int, withHeader: Boolean) {
        if (layoutOf(errType) == 0) return
        val previous = shownErrorType
        if (previous != null && previous != errType) {
            onErrorVisibilityChanged(previous, false)
        }
        shownErrorType = errType
        errorWithHeader = withHeader
        notifyDataSetChanged()
        if (previous != errType) onErrorVisibilityChanged(errType, true)
    }

    /**
     * Brings the rows back if an error view shows. Returns true when one was showing (the list has
     * then been refreshed), false when nothing changed.
     */
    fun hideErrorView(): Boolean {
        val shown = shownErrorType ?: return false
        shownErrorType = null
        notifyDataSetChanged()
        onErrorVisibilityChanged(shown, false)
        return true
    }

    /** Hides a shown error view, as rows have arrived. */
    fun setHideErrorView() {
        hideErrorView()
    }

    override fun getItemCount(): Int {
        val middle = if (shownErrorType != null) 1 else realAdapter?.itemCount ?: 0
        val footerRows = if (shownErrorType != null) 0 else footersCount
        return headersCount + middle + footerRows
    }

    override fun getItemViewType(position: Int): Int {
        val headerCount = headersCount
        if (position < headerCount) {
            return HEADER_TYPE_BASE - headers.indexOf(visibleHeaders()[position])
        }
        val error = shownErrorType
        if (error != null) return ERROR_TYPE_BASE - error
        val realCount = realAdapter?.itemCount ?: 0
        val realPosition = position - headerCount
        if (realPosition < realCount) return realAdapter!!.getItemViewType(realPosition)
        return FOOTER_TYPE_BASE - footers.indexOf(visibleFooters()[realPosition - realCount])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            isHeaderType(viewType) -> FixedViewHolder(prepareFixedView(headers[HEADER_TYPE_BASE - viewType], parent))
            isFooterType(viewType) -> FixedViewHolder(prepareFixedView(footers[FOOTER_TYPE_BASE - viewType], parent))
            isErrorType(viewType) -> FixedViewHolder(errorView(ERROR_TYPE_BASE - viewType, parent))
            else -> realAdapter!!.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FixedViewHolder) return
        (realAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, position - headersCount)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is FixedViewHolder) return
        (realAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, position - headersCount, payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is FixedViewHolder) {
            (realAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onViewRecycled(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is FixedViewHolder) {
            // Headers, footers and the error view take a whole row in a staggered grid.
            val lp = holder.itemView.layoutParams
            if (lp is StaggeredGridLayoutManager.LayoutParams) lp.isFullSpan = true
        } else {
            (realAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is FixedViewHolder) {
            (realAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?)?.onViewDetachedFromWindow(holder)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        realAdapter?.onAttachedToRecyclerView(recyclerView)
        // Headers, footers and the error view take a whole row in a grid.
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val realLookup = layoutManager.spanSizeLookup
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (isHeaderType(type) || isFooterType(type) || isErrorType(type)) {
                        layoutManager.spanCount
                    } else {
                        realLookup.getSpanSize(position - headersCount)
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        realAdapter?.onDetachedFromRecyclerView(recyclerView)
    }

    private fun visibleHeaders(): List<View> {
        if (!headersShown || (shownErrorType != null && !errorWithHeader)) return emptyList()
        return headers.filter { it !in hiddenHeaders }
    }

    private fun visibleFooters(): List<View> {
        if (!footersShown) return emptyList()
        return footers.filter { it !in hiddenFooters }
    }

    private fun layoutOf(errType: Int): Int {
        val private = privateErrorResIds.get(errType, 0)
        return if (private != 0) private else globalErrorResIds.get(errType, 0)
    }

    private fun initializerOf(errType: Int): SmartRecyclerView.ErrorViewInitializer? =
        privateInitializers.get(errType) ?: globalInitializers.get(errType)

    private fun errorView(errType: Int, parent: ViewGroup): View {
        val built = errorViews.get(errType)
        if (built != null && built.parent == null) return built
        val view = LayoutInflater.from(parent.context).inflate(layoutOf(errType), parent, false)
        initializerOf(errType)?.initView(view)
        errorViews.put(errType, view)
        return view
    }

    private fun onErrorVisibilityChanged(errType: Int, visible: Boolean) {
        val initializer = initializerOf(errType)
        if (initializer is SmartRecyclerView.LifeCircleErrorViewInitializer) {
            val view = errorViews.get(errType) ?: errorView(errType, ownerView)
            initializer.onViewVisibleChanged(visible, view)
        }
    }

    /**
     * A header or footer added without layout params (e.g. inflated with a null parent) spans the
     * list's width.
     */
    private fun prepareFixedView(view: View, parent: ViewGroup): View {
        val oldParent = view.parent
        if (oldParent is ViewGroup && oldParent !== parent) oldParent.removeView(view)
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return view
    }

    private class FixedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        // View types of the added rows, far below any type a real adapter uses.
        private const val HEADER_TYPE_BASE = -1_000_000
        private const val FOOTER_TYPE_BASE = -2_000_000
        private const val ERROR_TYPE_BASE = -3_000_000
        private const val TYPE_RANGE = 1_000_000

        private val globalErrorResIds = SparseIntArray()
        private val globalInitializers = SparseArray<SmartRecyclerView.ErrorViewInitializer>()

        private fun isHeaderType(type: Int) = type <= HEADER_TYPE_BASE && type > HEADER_TYPE_BASE - TYPE_RANGE
        private fun isFooterType(type: Int) = type <= FOOTER_TYPE_BASE && type > FOOTER_TYPE_BASE - TYPE_RANGE
        private fun isErrorType(type: Int) = type <= ERROR_TYPE_BASE && type > ERROR_TYPE_BASE - TYPE_RANGE

        /**
         * Registers the error view of errType for every SmartRecyclerView; a list's own
         * registration of the same type wins.
         */
        fun registerErrorView(errType: Int, resId: Int, initializer: SmartRecyclerView.ErrorViewInitializer?) {
            globalErrorResIds.put(errType, resId)
            if (initializer != null) globalInitializers.put(errType, initializer) else globalInitializers.remove(errType)
        }
    }
}
