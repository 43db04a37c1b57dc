/*
 * A linear layout manager that saves each child's height by adapter position after every layout
 * pass, so the scroll offset can be rebuilt from them.
 */
package com.fentara.tinymall.ui.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

class DistanceLM(context: Context) : LinearLayoutManager(context) {

    val map = HashMap<Int, Int>()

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
     * Example: positions 0 and 1 stored at 100 px each, with position 2 first visible at y = -30,
     * gives 100 + 100 + 30 = 230. Positions never laid out add 0.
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
