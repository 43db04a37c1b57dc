// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions for RxJava 2), which the
// registry does not serve. request(...) emits the real grant result: true when every permission
// is (or becomes) granted, false otherwise. Permissions not yet granted are asked for through the
// platform's runtime permission request, made from a headless fragment of the activity; the
// answer arrives in that fragment's onRequestPermissionsResult.
//
// Under Robolectric nothing is granted by default: a test grants a permission first with
// ShadowApplication.grantPermissions (then request emits true at once). A pending request shows up
// as the started activity-for-result with action android.content.pm.action.REQUEST_PERMISSIONS;
// a test answers it as the platform does, with shadowOf(activity).receiveResult(thatIntent,
// RESULT_OK, data carrying the extras android.content.pm.extra.REQUEST_PERMISSIONS_NAMES and
// ...REQUEST_PERMISSIONS_RESULTS). (Calling activity.onRequestPermissionsResult directly also
// answers, but leaves the platform thinking a request is still open, so the activity's next
// request is answered at once with nothing granted.)
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {

    static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Boolean, when subscribed: true if all the permissions are granted, false if any is
     * denied; then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (permissions == null || permissions.length == 0 || allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before runtime permissions, a permission not granted at install is denied.
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            RxPermissionsFragment fragment = fragment();
            fragment.request(permissions, granted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(granted);
                    emitter.onComplete();
                }
            });
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
