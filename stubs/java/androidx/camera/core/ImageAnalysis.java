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

    private final int backpressureStrategy;
    private final int targetAspectRatio;
    private final Size targetResolution;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(Builder builder) {
        this.backpressureStrategy = builder.backpressureStrategy;
        this.targetAspectRatio = builder.targetAspectRatio;
        this.targetResolution = builder.targetResolution;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        if (executor == null || analyzer == null) throw new NullPointerException();
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        private int backpressureStrategy;
        private int targetAspectRatio = -1;
        private Size targetResolution;

        public Builder() {
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressureStrategy = strategy;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            if (targetResolution != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            if (targetAspectRatio != -1) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            this.targetResolution = resolution;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
