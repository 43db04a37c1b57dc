// Stand-in for androidx.camera (CameraX 1.0.x), which the registry does not serve: only the
// members zxing-lite 2.1.1 calls, with the same signatures. The camera is a device this stand-in
// does not drive: binding succeeds but no frame is ever delivered.
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.TorchState;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds use cases to a lifecycle. The process has one provider, ready at once. A bound camera
 * has no flash unit and no zoom range (ratio 1); its use cases never receive frames.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<Binding> bindings = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * The future is already complete when returned, unlike CameraX, where it completes only after
     * CameraX has initialised; listeners added to it run at once.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (context == null) throw new NullPointerException("context");
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    /** Binds the use cases to the owner's lifecycle until it is destroyed or unbindAll is called. */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
                                  UseCase... useCases) {
        checkMainThread();
        if (lifecycleOwner == null || cameraSelector == null) throw new NullPointerException();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("lifecycle already destroyed");
        }
        for (UseCase useCase : useCases) {
            for (Binding binding : bindings) {
                if (binding.lifecycle != lifecycle && binding.useCases.contains(useCase)) {
                    throw new IllegalStateException("use case bound to another lifecycle: " + useCase);
                }
            }
        }
        final Binding binding = new Binding(lifecycle, Arrays.asList(useCases));
        bindings.add(binding);
        lifecycle.addObserver(binding);
        return binding.camera;
    }

    public void unbindAll() {
        checkMainThread();
        for (Binding binding : new ArrayList<>(bindings)) binding.release();
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not on the main thread");
        }
    }

    /** Use cases bound to one lifecycle, with the camera they are bound to. */
    private final class Binding implements LifecycleEventObserver {
        final Lifecycle lifecycle;
        final List<UseCase> useCases;
        final StandInCamera camera = new StandInCamera();

        Binding(Lifecycle lifecycle, List<UseCase> useCases) {
            this.lifecycle = lifecycle;
            this.useCases = new ArrayList<>(useCases);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) release();
        }

        void release() {
            bindings.remove(this);
            lifecycle.removeObserver(this);
            useCases.clear();
        }
    }

    /** A camera with no flash unit and a fixed 1x zoom, delivering no frames. */
    private static final class StandInCamera implements Camera, CameraControl, CameraInfo {
        /**
         * A fixed 1x range, unlike CameraX, which reports the device's range: setZoomRatio accepts
         * only 1, and setLinearZoom maps any value in [0, 1] to 1 (0.5 gives 1 + 0 × 0.5 = 1).
         */
        private static final float MIN_ZOOM = 1f;
        private static final float MAX_ZOOM = 1f;

        private final MutableLiveData<ZoomState> zoomState =
                new MutableLiveData<>(new Zoom(MIN_ZOOM, MIN_ZOOM, MAX_ZOOM));
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torchState;
        }

        @Override
        public boolean hasFlashUnit() {
            // Always false, unlike CameraX, which reports the device's flash, so enableTorch here
            // always fails and the torch state stays OFF.
            return false;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            if (!hasFlashUnit()) return failed(new IllegalStateException("no flash"));
            update(torchState, torch ? TorchState.ON : TorchState.OFF);
            return done();
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
                return failed(new IllegalArgumentException("zoom ratio out of range: " + ratio));
            }
            update(zoomState, new Zoom(ratio, MIN_ZOOM, MAX_ZOOM));
            return done();
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            if (linearZoom < 0f || linearZoom > 1f) {
                return failed(new IllegalArgumentException("linear zoom out of range: " + linearZoom));
            }
            update(zoomState, new Zoom(MIN_ZOOM + (MAX_ZOOM - MIN_ZOOM) * linearZoom, MIN_ZOOM, MAX_ZOOM));
            return done();
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            if (action == null) throw new NullPointerException("action");
            // Fixed focus: there is nothing to move; the request completes at once.
            return done();
        }

        private static <T> void update(MutableLiveData<T> data, T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(value);
            else data.postValue(value);
        }

        private static ListenableFuture<Void> done() {
            ResolvableFuture<Void> future = ResolvableFuture.create();
            future.set(null);
            return future;
        }

        private static ListenableFuture<Void> failed(Throwable error) {
            ResolvableFuture<Void> future = ResolvableFuture.create();
            future.setException(error);
            return future;
        }
    }

    /** An immutable zoom state. */
    private static final class Zoom implements ZoomState {
        private final float ratio;
        private final float min;
        private final float max;

        Zoom(float ratio, float min, float max) {
            this.ratio = ratio;
            this.min = min;
            this.max = max;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return max;
        }

        @Override
        public float getMinZoomRatio() {
            return min;
        }

        @Override
        public float getLinearZoom() {
            return max == min ? 0f : (ratio - min) / (max - min);
        }
    }
}
