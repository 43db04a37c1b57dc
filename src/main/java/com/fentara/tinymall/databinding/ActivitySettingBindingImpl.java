/*
 * Connects the settings screen's views to a SettingActivity host. When the host is set or the
 * binding is invalidated, a pass reads six click listeners from the host and puts them on the two
 * check boxes, the two row layouts and the logout and unregister texts. A dirty-flag long, guarded
 * by synchronized blocks, records what changed. setHost and invalidateAll set bits and request a
 * rebind, and executeBindings takes and clears the bits and does only the matching work. bindBack
 * on the title runs only on a pass that carries bit 0x2.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a SettingActivity host to activity_setting. The language and cache rows, the two switches,
 * unregister and logout each get the matching host listener.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Texts the screen sets again after a language change take slots 8 to 13 by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvLangTitle, 8);
        sViewsWithIds.put(R.id.tvLanguage, 9);
        sViewsWithIds.put(R.id.tvClearCacheTitle, 10);
        sViewsWithIds.put(R.id.tvClearCache, 11);
        sViewsWithIds.put(R.id.tvAutoDownload, 12);
        sViewsWithIds.put(R.id.tvRepeatRemind, 13);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array of 14 slots: slots 0 to 7 hold the root and the views that carry binding
        // expressions, found by their binding tags, and slots 8 to 13 hold the id-only texts from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0, so no observable is watched, which is why onFieldChange returns
        // false. The casts must follow the base constructor's parameter order; a view of another
        // type at a slot fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (org.valdarix.common.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        // mapBindings found these views through their binding tags; clearing the tags leaves
        // getTag free for the app.
        this.cbAutoDownload.setTag(null);
        this.cbRepeatRemind.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.titleView.setTag(null);
        this.tvLogout.setTag(null);
        this.tvUnregisterShop.setTag(null);
        // Links the root view to this binding, so a later bind or getBinding on the root returns
        // this instance.
        setRootTag(root);
        // The all-ones start value of mDirtyFlags is replaced here by 0x2, before any pass can
        // read it, and the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR loses nothing: 0x2 also falls inside the 0x3 mask, so
                // the pass it triggers rereads the host listeners as well as binding the title.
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
        // Only the host id is known here; any other id returns false, so the caller can tell the
        // variable is not in this layout. A host of another type throws ClassCastException.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.SettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.SettingActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // before the next frame fold into one pass through the OR-ed bits.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setHost that arrives during the pass
        // sets bits for a following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener hostAutoDownload = null;
        android.view.View.OnClickListener hostRepeatRemind = null;
        android.view.View.OnClickListener hostSetLang = null;
        android.view.View.OnClickListener hostClearCache = null;
        android.view.View.OnClickListener hostOnLogout = null;
        android.view.View.OnClickListener hostUnregisterShop = null;
        // mHost is read once, so every listener in this pass comes from the same host.
        com.fentara.tinymall.ui.common.SettingActivity host = mHost;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null host all six listeners stay null, and the block below then removes
                // any click listener set earlier.
                if (host != null) {
                    // read host.getAutoDownload()
                    hostAutoDownload = host.getAutoDownload();
                    // read host.getRepeatRemind()
                    hostRepeatRemind = host.getRepeatRemind();
                    // read host.getSetLang()
                    hostSetLang = host.getSetLang();
                    // read host.getClearCache()
                    hostClearCache = host.getClearCache();
                    // read host.getOnLogout()
                    hostOnLogout = host.getOnLogout();
                    // read host.getUnregisterShop()
                    hostUnregisterShop = host.getUnregisterShop();
                }
        }
        // Example: the constructor's 0x2 runs this block and both 0x3 blocks; a later setHost
        // gives 0x1, which passes the 0x3 tests but skips this one.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.titleView, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A check box toggles itself before its listener runs, so the stored
            // value and the box flip together.
            this.cbAutoDownload.setOnClickListener(hostAutoDownload);
            this.cbRepeatRemind.setOnClickListener(hostRepeatRemind);
            this.mboundView2.setOnClickListener(hostSetLang);
            this.mboundView3.setOnClickListener(hostClearCache);
            this.tvLogout.setOnClickListener(hostOnLogout);
            this.tvUnregisterShop.setOnClickListener(hostUnregisterShop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
