package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;

/**
 * Binds activity_user_info. It shows the user held in vm.user (avatar and nickname), observes that
 * LiveData in local field slot 0, and wires the host's image picker and save listeners.
 */
public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view used here has a binding expression, so none is mapped by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final org.valdarix.common.widget.FitWindowLinearLayout mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.etNickname.setTag(null);
        this.ivUserHead.setTag(null);
        this.mboundView0 = (org.valdarix.common.widget.FitWindowLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.tvSure.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both 0xb and 0xc, so this one bit redoes every binding.
                mDirtyFlags = 0x8L;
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
            setHost((com.fentara.tinymall.ui.user.UserInfoActivity) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.fentara.tinymall.vm.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHost(@Nullable com.fentara.tinymall.ui.user.UserInfoActivity Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x4 makes the next pass reread both host listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.fentara.tinymall.vm.UserViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next pass read vm.user again and move the LiveData observer onto it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmUser((androidx.lifecycle.MutableLiveData<com.fentara.tinymall.entity.User>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmUser(androidx.lifecycle.MutableLiveData<com.fentara.tinymall.entity.User> VmUser, int fieldId) {
        // field id 0 stands for any change of the observed value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String nickname = null;
        java.lang.String avatar = null;
        androidx.lifecycle.MutableLiveData<com.fentara.tinymall.entity.User> vmUser = null;
        android.graphics.drawable.Drawable ivUserHeadAvatorDefault = null;
        com.fentara.tinymall.entity.User vmUserGetValue = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.vm.UserViewModel vm = mVm;
        com.fentara.tinymall.ui.user.UserInfoActivity host = mHost;

        // 0xb matches vm.user (0x1), vm (0x2) or the first pass (0x8).
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.user
                    vmUser = vm.getUser();
                }
            // Also runs with a null vmUser, which drops the observer of an earlier LiveData.
            updateLiveDataRegistration(0, vmUser);


                if (vmUser != null) {
                    // read vm.user.getValue()
                    vmUserGetValue = vmUser.getValue();
                }


                if (vmUserGetValue != null) {
                    // read vm.user.getValue().avatar
                    avatar = vmUserGetValue.getAvatar();
                    // read vm.user.getValue().nickname
                    nickname = vmUserGetValue.getNickname();
                }

                    ivUserHeadAvatorDefault = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivUserHead.getContext(), com.fentara.tinymall.R.drawable.ic_avator_default);
        }
        View.OnClickListener hostShowImagePicker = null;
        View.OnClickListener hostSaveUserInfo = null;
        // 0xc matches a host change (0x4) or the first pass (0x8). A null host clears both
        // listeners.
        if ((dirtyFlags & 0xcL) != 0) {
            if (host != null) {
                // read host.getShowImagePicker()
                hostShowImagePicker = host.getShowImagePicker();
                // read host.getSaveUserInfo()
                hostSaveUserInfo = host.getSaveUserInfo();
            }
            this.mboundView2.setOnClickListener(hostShowImagePicker);
            this.tvSure.setOnClickListener(hostSaveUserInfo);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            ViewExtKt.bindBack(this.mboundView1, true);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The corner radius matches the one the screen uses for a newly uploaded avatar.
            ViewExtKt.urlWithCorner(this.ivUserHead, avatar, ivUserHeadAvatorDefault, 20);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etNickname, nickname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.user
        flag 1 (0x2L): vm
        flag 2 (0x4L): host
        flag 3 (0x8L): initial bindings
    flag mapping end*/
}
