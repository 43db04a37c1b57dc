/*
 * Concrete binding for the download record screen: six slots, with the title bar and the two label
 * texts carrying bindings. A pass runs when bit 0x1 (setHost) or bit 0x2 (invalidateAll) is set in
 * mDirtyFlags, which is guarded by synchronized(this). It reads two click listeners from the host
 * and wraps the host's onRightClick in a cached Function0Impl. It then sets the listeners on the
 * labels and hands the wrapper to ViewExtKt.rightClick for the title bar. ViewExtKt.bindBack on
 * the title bar runs only on a pass with bit 0x2.
 */
package com.fentara.tinymall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.user.BlockDownloadRecordActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ActivityBlockDownloadRecordBindingImpl extends ActivityBlockDownloadRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 and 5 are found by id; slots 0 to 3 hold the root and the bound views.
        sViewsWithIds.put(R.id.llLabel, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    // variables
    @Nullable
    private Function0Impl mHostOnRightClickKotlinJvmFunctionsFunction0;

    public ActivityBlockDownloadRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBlockDownloadRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (org.valdarix.common.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.fentara.tinymall.widget.BaseViewPager) bindings[5]
            );
        // Slot 0 is the root layout; the base class has no public field for it.
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.tvNotOver.setTag(null);
        this.tvOver.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2 still triggers the host reads, since they test 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only BR.host; any other id returns false and changes nothing.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.user.BlockDownloadRecordActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the field first, then marks bit 0x1, notifies observers of host and requests a
     * rebind.
     */
    public void setHost(@Nullable com.fentara.tinymall.ui.user.BlockDownloadRecordActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so updates made during the pass schedule another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.user.BlockDownloadRecordActivity host = mHost;
        android.view.View.OnClickListener androidViewViewOnClickListenerSetRightShow = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerSetLeftShow = null;
        com.fentara.tinymall.databinding.ActivityBlockDownloadRecordBindingImpl.Function0Impl hostOnRightClickKotlinJvmFunctionsFunction0 = null;

        // The Function0Impl below is created on first use and reused afterwards; setValue returns
        // null for a null host, so rightClick then receives null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (host != null) {
                    // read host.getSetRightShow()
                    androidViewViewOnClickListenerSetRightShow = host.getSetRightShow();
                    // read host.getSetLeftShow()
                    androidViewViewOnClickListenerSetLeftShow = host.getSetLeftShow();
                }


                // read host::onRightClick
                hostOnRightClickKotlinJvmFunctionsFunction0 = (((mHostOnRightClickKotlinJvmFunctionsFunction0 == null) ? (mHostOnRightClickKotlinJvmFunctionsFunction0 = new Function0Impl()) : mHostOnRightClickKotlinJvmFunctionsFunction0).setValue(host));
        }
        // Bit 0x2 alone gates bindBack, so it is called on the first pass and after invalidateAll,
        // but not after setHost alone.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.titleView, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same condition as the reads above, so these values were just
            // recomputed; null values replace earlier listeners.
            ViewExtKt.rightClick(this.titleView, hostOnRightClickKotlinJvmFunctionsFunction0);
            this.tvNotOver.setOnClickListener(androidViewViewOnClickListenerSetLeftShow);
            this.tvOver.setOnClickListener(androidViewViewOnClickListenerSetRightShow);
        }
    }
    // Listener Stub Implementations
    public static class Function0Impl implements Function0<Unit> {
        /**
         * Host captured by the most recent setValue; one instance is shared across passes.
         */
        private BlockDownloadRecordActivity value;
        /**
         * Returns this for chaining, or null for a null host, so no callback object is handed out
         * when there is no host.
         */
        public Function0Impl setValue(BlockDownloadRecordActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public Unit invoke() {
            // Forwards to onRightClick on the stored host and returns null as the Unit result.
            this.value.onRightClick();
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
