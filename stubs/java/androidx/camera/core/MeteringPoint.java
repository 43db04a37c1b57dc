// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

/** A point of the camera's view, normalised to [0, 1] on both axes, with an area size. */
public class MeteringPoint {

    /** The point is not kept: the stand-in camera has a fixed focus and reads no point. */
    MeteringPoint(float x, float y, float size) {
    }
}
