// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

/** A request to focus and meter at a point. */
public final class FocusMeteringAction {

    private FocusMeteringAction() {
    }

    /** The point is not kept: the stand-in camera has a fixed focus and reads no point. */
    public static final class Builder {
        public Builder(MeteringPoint point) {
            if (point == null) throw new NullPointerException("point");
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
