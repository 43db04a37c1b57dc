/*
 * A three-column grid layout manager that records each laid-out child's height by adapter position
 * and uses those heights to estimate how far the list has scrolled.
 */
package com.fentara.tinymall.ui.home

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

class DistanceLLM(context: Context) : GridLayoutManager(context, 3/*必须指定*/) {
    private val map = HashMap<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        val childCount = childCount
        (0 until childCount).forEach {
            getChildAt(it)!!.let { child ->
                map[getPosition(child)] = child.height
            }
        }
    }


    /**
     * Adds the stored heights of all positions before the first visible one to how far that item
     * sits above the top; positions never measured add 0, and any exception gives 0.
     */
    val realScrollY: Int get() {
        return try {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            val visibleItem = findViewByPosition(firstVisibleItemPosition)
            var top = -(visibleItem?.y ?: 0f)
            for (i in 0 until firstVisibleItemPosition) {
                top += map[i] ?: 0
            }
            top.toInt()
        } catch (e: Exception) {
            0
        }
    }


}
