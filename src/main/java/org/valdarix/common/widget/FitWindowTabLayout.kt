/*
 * A TabLayout that adds the status bar height to its top padding once, when it is constructed, so
 * the tabs sit below the status bar.
 */
package org.valdarix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout
import org.valdarix.common.utils.ScreenUtil

class FitWindowTabLayout : TabLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so the status bar height is added exactly once for
     * each instance; the top padding from XML or style is kept and increased.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewCompat.setPaddingRelative(
            this,
            paddingLeft,
            paddingTop + ScreenUtil.getStatusHeight(context),
            paddingRight,
            paddingBottom
        )
    }
}
