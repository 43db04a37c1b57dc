// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;

/** The view camera preview frames would be shown in: a black area, as no frame arrives. */
public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Maps points of this view to normalised coordinates of the (view-filling) preview. */
    public MeteringPointFactory getMeteringPointFactory() {
        return new MeteringPointFactory() {
            @Override
            protected PointF convertPoint(float x, float y) {
                float w = Math.max(1, getWidth());
                float h = Math.max(1, getHeight());
                return new PointF(Math.min(1f, Math.max(0f, x / w)), Math.min(1f, Math.max(0f, y / h)));
            }
        };
    }
}
