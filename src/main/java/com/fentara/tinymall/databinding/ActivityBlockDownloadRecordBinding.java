/*
 * Abstract binding for the activity_block_download_record layout, holding five views (among them a
 * title bar, two label texts and a pager) plus the record activity as its bindable host. It
 * follows the same pattern as the other layout bindings: inflate overloads resolve the default
 * component and call inflateInternal with this layout id, bind wraps an existing view, and setHost
 * is left to the concrete class.
 */
package com.fentara.tinymall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.user.BlockDownloadRecordActivity;
import com.fentara.tinymall.widget.BaseViewPager;

import org.valdarix.common.widget.TitleView;

abstract public class ActivityBlockDownloadRecordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvNotOver;

  @NonNull
  public final TextView tvOver;

  @NonNull
  public final BaseViewPager viewPager;

  /**
   * Null until setHost runs; getHost returns it directly.
   */
  @Bindable
  protected BlockDownloadRecordActivity mHost;

  /**
   * Assigns the view fields after the superclass has recorded the component, the root and the
   * local field count.
   */
  protected ActivityBlockDownloadRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llLabel, TitleView titleView, TextView tvNotOver,
      TextView tvOver, BaseViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLabel = llLabel;
    this.titleView = titleView;
    this.tvNotOver = tvNotOver;
    this.tvOver = tvOver;
    this.viewPager = viewPager;
  }

  /**
   * ActivityBlockDownloadRecordBindingImpl stores the host, marks bit 0x1 dirty and requests a
   * rebind.
   */
  public abstract void setHost(@Nullable BlockDownloadRecordActivity host);

  @Nullable
  public BlockDownloadRecordActivity getHost() {
    return mHost;
  }

  @NonNull
  public static ActivityBlockDownloadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockDownloadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBlockDownloadRecordBinding>inflateInternal(inflater, R.layout.activity_block_download_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBlockDownloadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBlockDownloadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachToRoot, so the view is created without a parent.
    return ViewDataBinding.<ActivityBlockDownloadRecordBinding>inflateInternal(inflater, R.layout.activity_block_download_record, null, false, component);
  }

  public static ActivityBlockDownloadRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBlockDownloadRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base result; the view must have been inflated from activity_block_download_record.
    return (ActivityBlockDownloadRecordBinding)bind(component, view, R.layout.activity_block_download_record);
  }
}
