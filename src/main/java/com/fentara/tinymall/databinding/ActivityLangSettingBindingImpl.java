/*
 * Gives the two language rows the click listeners that a LangSettingActivity exposes. The
 * constructor maps eight slots and calls invalidateAll, which sets bit 0x2; setHost adds 0x1. When
 * either bit is set, executeBindings reads chooseChinese and chooseEnglish from the host. It runs
 * the title's back setup only under 0x2, then puts the two listeners on the row layouts.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;
import com.fentara.tinymall.R;

/**
 * Binds a LangSettingActivity host to activity_lang_setting. Each language row gets the host's
 * chooseChinese or chooseEnglish listener.
 */
public class ActivityLangSettingBindingImpl extends ActivityLangSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvChinese, 4);
        sViewsWithIds.put(R.id.ivChinese, 5);
        sViewsWithIds.put(R.id.tvEnglish, 6);
        sViewsWithIds.put(R.id.ivEnglish, 7);
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ActivityLangSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, title and two rows at 0 to 3 found by tag, then the labels and
        // check marks at 4 to 7 found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityLangSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base gets the four id-only views; the rows stay private because they only carry
        // listeners.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        // Labels and check marks were found by id, so their tags are not cleared.
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending host bit. Nothing is lost, since 0x2 & 0x3 still triggers
                // the listener reads.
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
        // Any id but BR.host returns false; a value of another type fails at the cast.
        if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.common.LangSettingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.common.LangSettingActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x1 alone marks a host change; the one-time setup under 0x2 does not run again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.host);
        // Schedules the pass that rereads the host's listeners under bit 0x1.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The getters are read only in passes triggered by setHost or invalidateAll. A later
        // change to the host's listeners is not picked up until one of those runs.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a concurrent setHost's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when the host is null, and the rows then get their listeners removed.
        android.view.View.OnClickListener hostChooseChinese = null;
        android.view.View.OnClickListener hostChooseEnglish = null;
        com.fentara.tinymall.ui.common.LangSettingActivity host = mHost;

        if ((dirtyFlags & 0x3L) != 0) {



                // The getters are called only when a host is present; with no host, both rows end
                // up with null listeners.
                if (host != null) {
                    // read host.getChooseChinese()
                    hostChooseChinese = host.getChooseChinese();
                    // read host.getChooseEnglish()
                    hostChooseEnglish = host.getChooseEnglish();
                }
        }
        // Only invalidateAll sets 0x2, so the back behavior is applied on the first pass and after
        // later invalidateAll calls, never on a host change alone.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
        // Example: setHost(a) leaves 0x1, so 0x1 & 0x3 = 0x1 rebinds both rows with a's listeners
        // while the 0x2 title block is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            // The whole row is the touch target, label and check mark included.
            this.mboundView2.setOnClickListener(hostChooseChinese);
            this.mboundView3.setOnClickListener(hostChooseEnglish);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): host
        flag 1 (0x2L): null
    flag mapping end*/
}
