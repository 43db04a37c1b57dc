package org.valdarix.common.adapter

/**
 * An ArrayList that tells its listeners after every change of its contents. Adapters built on it
 * (BaseRAdapter2) follow the list, so view models only change the list.
 *
 * Changes made through iterators and sub-lists reach the list's own add/remove/set/removeRange and
 * are reported too. Listeners run on the thread that changed the list, which for adapters must be
 * the main thread.
 */
class ObservableArrayList<T> : ArrayList<T>() {

    /**
     * Called once after each change of the list's contents.
     */
    fun interface OnListChangedCallback {
        fun onListChanged()
    }

    private val callbacks = ArrayList<OnListChangedCallback>()

    fun addOnListChangedCallback(callback: OnListChangedCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeOnListChangedCallback(callback: OnListChangedCallback) {
        callbacks.remove(callback)
    }

    /**
     * Replaces the whole contents with list, or empties the list when it is null, and reports one
     * change.
     */
    fun reset(list: Collection<T>?) {
        super.clear()
        if (list != null) super.addAll(list)
        notifyChanged()
    }

    override fun add(element: T): Boolean {
        val added = super.add(element)
        notifyChanged()
        return added
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        notifyChanged()
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val changed = super.addAll(elements)
        if (changed) notifyChanged()
        return changed
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val changed = super.addAll(index, elements)
        if (changed) notifyChanged()
        return changed
    }

    override fun set(index: Int, element: T): T {
        val old = super.set(index, element)
        notifyChanged()
        return old
    }

    override fun removeAt(index: Int): T {
        val removed = super.removeAt(index)
        notifyChanged()
        return removed
    }

    override fun remove(element: T): Boolean {
        val removed = super.remove(element)
        if (removed) notifyChanged()
        return removed
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        val changed = super.removeAll(elements)
        if (changed) notifyChanged()
        return changed
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        val changed = super.retainAll(elements)
        if (changed) notifyChanged()
        return changed
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        super.removeRange(fromIndex, toIndex)
        if (fromIndex < toIndex) notifyChanged()
    }

    override fun clear() {
        val hadItems = isNotEmpty()
        super.clear()
        if (hadItems) notifyChanged()
    }

    private fun notifyChanged() {
        // A copy, so a listener may remove itself while being called.
        for (callback in callbacks.toTypedArray()) {
            callback.onListChanged()
        }
    }
}
