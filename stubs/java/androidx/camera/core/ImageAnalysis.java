// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/** Hands camera frames to an Analyzer on an executor (here: none ever arrive). */
public final class ImageAnalysis extends UseCase {

    /** Receives each frame; must close it. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private ImageAnalysis() {
    }

    /** Takes the analyzer; as no frame ever arrives, it is never called. */
    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        if (executor == null || analyzer == null) throw new NullPointerException();
    }

    /** The frame options zxing-lite sets; without frames there is nothing to apply them to. */
    public static final class Builder {
        public Builder() {
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
