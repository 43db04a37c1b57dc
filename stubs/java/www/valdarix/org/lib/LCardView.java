// Stand-in for www.valdarix.org.lib.LCardView (a card view library), which the registry does not
// serve. A FrameLayout drawn as a card: rounded white background, elevation shadow and children
// clipped to the rounded outline. The app uses it as a plain clickable container (ivShare).
package www.valdarix.org.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LCardView extends FrameLayout {

    private static final float DEFAULT_RADIUS_DP = 4f;
    private static final float DEFAULT_ELEVATION_DP = 2f;

    public LCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        Drawable given = getBackground();
        if (given == null) {
            // No background given in the layout: a white rounded card.
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(DEFAULT_RADIUS_DP * density);
            setBackground(card);
        }
        if (getElevation() == 0f) setElevation(DEFAULT_ELEVATION_DP * density);
        setClipToOutline(true);
    }
}
