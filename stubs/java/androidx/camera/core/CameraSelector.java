// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

/** Which camera to bind (zxing-lite uses the default one). */
public final class CameraSelector {

    private CameraSelector() {
    }

    public static final class Builder {
        public Builder() {
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
