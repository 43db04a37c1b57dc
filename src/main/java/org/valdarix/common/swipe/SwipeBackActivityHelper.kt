package org.valdarix.common.swipe

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * Gives an activity swipe-back: call onActivityCreate after setContentView in onCreate and
 * onPostCreate from the activity's onPostCreate. The activity's content is then held by
 * swipeBackLayout, and dragging it to the right closes the activity.
 */
class SwipeBackActivityHelper(private val activity: Activity) {

    /** The layout holding the activity's content; null until onActivityCreate. */
    var swipeBackLayout: SwipeBackLayout? = null
        private set

    /**
     * Clears the window background, so the screen below can show beside the content while it is
     * dragged away, and builds the swipe-back layout.
     */
    fun onActivityCreate() {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        activity.window.decorView.background = null
        swipeBackLayout = SwipeBackLayout(activity)
    }

    /**
     * Moves the activity's content into the swipe-back layout.
     */
    fun onPostCreate() {
        swipeBackLayout?.attachToActivity(activity)
    }

    /**
     * Finds a view inside the swipe-back layout; null (as Activity.findViewById gives) when there
     * is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewById(id: Int): T = swipeBackLayout?.findViewById<View>(id) as T
}
