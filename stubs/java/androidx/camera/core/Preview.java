// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

/** Shows the camera's frames on the surface a SurfaceProvider (a PreviewView) provides. */
public final class Preview extends UseCase {

    /** Provides the surface preview frames are drawn on. */
    public interface SurfaceProvider {
    }

    private Preview() {
    }

    /** Takes the surface provider; as no frame ever arrives, nothing is drawn on it. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Builder() {
        }

        public Preview build() {
            return new Preview();
        }
    }
}
