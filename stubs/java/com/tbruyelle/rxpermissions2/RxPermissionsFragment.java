// Part of the stand-in for com.tbruyelle.rxpermissions2 (RxPermissions): the headless fragment
// that asks the platform for runtime permissions and hands each answer to its waiting callback.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean granted);
    }

    private static final int FIRST_REQUEST_CODE = 0x2A00;

    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public RxPermissionsFragment() {
        // Headless: no view. Kept across configuration changes is not needed; a recreated
        // activity asks again.
    }

    @SuppressWarnings("deprecation")
    void request(String[] permissions, Callback callback) {
        int requestCode = nextRequestCode++;
        if (nextRequestCode > 0xFFFF) nextRequestCode = FIRST_REQUEST_CODE;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = pending.get(requestCode);
        if (callback == null) return;
        pending.remove(requestCode);
        // An empty answer means the request was interrupted: nothing was granted.
        boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        callback.onResult(granted);
    }
}
