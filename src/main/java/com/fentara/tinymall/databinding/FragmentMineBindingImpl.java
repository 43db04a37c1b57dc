/*
 * Binds fragment_mine to a MineViewModel and a MineFragment host. The view model's user LiveData
 * feeds the avatar, nickname and organisation name, and the host supplies nine click actions for
 * the edit icon, the title view and seven text rows. The setters and the LiveData callback each
 * set a bit in mDirtyFlags under the object's lock and request a rebind. executeBindings snapshots
 * and clears the bits, then runs the user block when a bit in 0xb is set and the listener block
 * when a bit in 0xc is set. Observation uses slot 0 and is re-registered on each user pass, so
 * swapping view models follows the new user.
 */
package com.fentara.tinymall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentara.tinymall.BR;

public class FragmentMineBindingImpl extends FragmentMineBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings finds every one of the 13 views only through layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final org.valdarix.common.widget.TitleView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length, covering slots 0 through 12, all of which the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observable slot count, matching slot 0, which onFieldChange and
        // updateLiveDataRegistration use for vm.user.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
        );
        this.ivEdit.setTag(null);
        this.ivHead.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (org.valdarix.common.widget.TitleView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvOrgName.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        // Comes after all view setup, so the first pass finds every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone opens both blocks in executeBindings, since it belongs to both 0xb and
                // 0xc.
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
        // Returns false for ids other than vm and host.
        if (BR.vm == variableId) {
            setVm((com.fentara.tinymall.vm.MineViewModel) variable);
        }
        else if (BR.host == variableId) {
            setHost((com.fentara.tinymall.ui.home.MineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.fentara.tinymall.vm.MineViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next pass call vm.getUser() again and move the slot 0 registration
            // to whatever LiveData it returns.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setHost(@Nullable com.fentara.tinymall.ui.home.MineFragment Host) {
        this.mHost = Host;
        synchronized(this) {
            // Bit 0x4 refreshes only the listener block, because 0x4 & 0xb is zero.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.host);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, and any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmUser((androidx.lifecycle.MutableLiveData<com.fentara.tinymall.entity.User>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class to schedule a rebind, and bit 0x1 then limits the next
     * pass to the user block.
     */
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
        // The locals start as null so that any branch skipped below passes null on to the views.
        long dirtyFlags = 0;
        java.lang.String orgName = null;
        java.lang.String nickname = null;
        java.lang.String avatar = null;
        androidx.lifecycle.MutableLiveData<com.fentara.tinymall.entity.User> vmUser = null;
        android.graphics.drawable.Drawable ivHeadAvatorDefault = null;
        com.fentara.tinymall.entity.User vmUserGetValue = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fentara.tinymall.vm.MineViewModel vm = mVm;
        com.fentara.tinymall.ui.home.MineFragment host = mHost;

        // 0xb is 0x1, 0x2 and 0x8 together: a new user value, a new view model, or initial setup.
        // For example, a user change sets 0x1, so 0x1 & 0xb is nonzero and the texts refresh,
        // while 0x1 & 0xc is zero and the listeners stay as they are.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.user
                    vmUser = vm.getUser();
                }
            // Runs even when vmUser is null, which drops observation of an earlier LiveData so a
            // replaced view model stops triggering passes.
            updateLiveDataRegistration(0, vmUser);


                if (vmUser != null) {
                    // read vm.user.getValue()
                    vmUserGetValue = vmUser.getValue();
                }


                // A null view model, LiveData or user leaves all three strings null, and those
                // nulls reach the views below.
                if (vmUserGetValue != null) {
                    // read vm.user.getValue().avatar
                    avatar = vmUserGetValue.getAvatar();
                    // read vm.user.getValue().getOrgName()
                    orgName = vmUserGetValue.getOrgName();
                    // read vm.user.getValue().nickname
                    nickname = vmUserGetValue.getNickname();
                }

                    // The placeholder drawable is resolved again on every user pass from ivHead's
                    // context and handed to urlWithCorner together with the avatar.
                    ivHeadAvatorDefault = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivHead.getContext(), com.fentara.tinymall.R.drawable.ic_avator_default);
        }
        View.OnClickListener hostBlockMgr = null;
        View.OnClickListener hostConnectServer = null;
        View.OnClickListener hostUserDetail = null;
        View.OnClickListener hostTeammate = null;
        View.OnClickListener hostShopSetting = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> hostSetting = null;
        View.OnClickListener hostFollowShop = null;
        View.OnClickListener hostDownloadRecord = null;
        View.OnClickListener hostViewRecord = null;
        // 0xc is 0x4 and 0x8 together: a new host or initial setup. With a null host, every
        // listener is null, which clears earlier ones.
        if ((dirtyFlags & 0xcL) != 0) {
            if (host != null) {
                hostBlockMgr = host.getBlockMgr();
                hostConnectServer = host.getConnectServer();
                hostUserDetail = host.getUserDetail();
                hostTeammate = host.getTeammate();
                hostShopSetting = host.getShopSetting();
                hostSetting = host.getSetting();
                hostFollowShop = host.getFollowShop();
                hostDownloadRecord = host.getDownloadRecord();
                hostViewRecord = host.getViewRecord();
            }
            this.ivEdit.setOnClickListener(hostUserDetail);
            // The settings action is a Kotlin Function0 rather than a View listener, so it goes
            // through rightClick on the title view instead of setOnClickListener.
            ViewExtKt.rightClick(this.mboundView1, hostSetting);
            this.mboundView10.setOnClickListener(hostDownloadRecord);
            this.mboundView11.setOnClickListener(hostViewRecord);
            this.mboundView12.setOnClickListener(hostConnectServer);
            this.mboundView6.setOnClickListener(hostBlockMgr);
            this.mboundView7.setOnClickListener(hostShopSetting);
            this.mboundView8.setOnClickListener(hostFollowShop);
            this.mboundView9.setOnClickListener(hostTeammate);
        }
        // The same 0xb mask as the read block above, so the views are written exactly when their
        // values were re-read.
        if ((dirtyFlags & 0xbL) != 0) {
            ViewExtKt.urlWithCorner(this.ivHead, avatar, ivHeadAvatorDefault, 33);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgName, orgName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, nickname);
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
