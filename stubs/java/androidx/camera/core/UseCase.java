// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

/** A use of the camera's frames (Preview, ImageAnalysis) that can be bound to a lifecycle. */
public abstract class UseCase {
    UseCase() {
    }
}
