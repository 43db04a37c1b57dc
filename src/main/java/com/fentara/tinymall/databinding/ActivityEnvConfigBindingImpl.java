package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds an EnvConfigActivity host to activity_env_config. The host is the click listener of the
 * six environment rows and the nine test-account rows; the title only gets its back behavior.
 */
public class ActivityEnvConfigBindingImpl extends ActivityEnvConfigBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The two plain texts have no binding expression, so they are found by id in slots 17 and 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.xx, 17);
        sViewsWithIds.put(R.id.xv, 18);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;

    public ActivityEnvConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 16 are the tagged views (root, title, 15 rows) and 17 to 18 the id-only texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityEnvConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.tv1.setTag(null);
        this.tv2.setTag(null);
        this.tv3.setTag(null);
        this.tv4.setTag(null);
        this.tv5.setTag(null);
        this.tv6.setTag(null);
        this.tv7.setTag(null);
        this.tv8.setTag(null);
        this.tv9.setTag(null);
        this.tvCustomEnv.setTag(null);
        this.tvDebugEnv.setTag(null);
        this.tvLocalEnv1.setTag(null);
        this.tvLocalEnv2.setTag(null);
        this.tvLocalEnv3.setTag(null);
        this.tvReleaseEnv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is a full pass: the 0x3 mask below matches it too.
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
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.EnvConfigActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.EnvConfigActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.ui.common.EnvConfigActivity host = mHost;

        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One listener serves every row; the host tells them apart by view id.
            // A null host removes the listeners.
            this.tv1.setOnClickListener(host);
            this.tv2.setOnClickListener(host);
            this.tv3.setOnClickListener(host);
            this.tv4.setOnClickListener(host);
            this.tv5.setOnClickListener(host);
            this.tv6.setOnClickListener(host);
            this.tv7.setOnClickListener(host);
            this.tv8.setOnClickListener(host);
            this.tv9.setOnClickListener(host);
            this.tvCustomEnv.setOnClickListener(host);
            this.tvDebugEnv.setOnClickListener(host);
            this.tvLocalEnv1.setOnClickListener(host);
            this.tvLocalEnv2.setOnClickListener(host);
            this.tvLocalEnv3.setOnClickListener(host);
            this.tvReleaseEnv.setOnClickListener(host);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
