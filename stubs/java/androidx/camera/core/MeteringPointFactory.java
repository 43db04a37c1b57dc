// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

import android.graphics.PointF;

/** Turns a point of a view into a MeteringPoint. */
public abstract class MeteringPointFactory {
    private static final float DEFAULT_POINT_SIZE = 0.15f;

    protected MeteringPointFactory() {
    }

    /** Converts (x, y) of the view into normalised camera coordinates. */
    protected abstract PointF convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        PointF p = convertPoint(x, y);
        return new MeteringPoint(p.x, p.y, DEFAULT_POINT_SIZE);
    }
}
