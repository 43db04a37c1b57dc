/*
 * Maps Android layout resource ids and view tags to the data binding classes that wrap inflated
 * views, for the androidx data binding runtime that calls this DataBinderMapper subclass. A layout
 * resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into an internal number from 1
 * to 37. getDataBinder then switches on that number, checks the root view's tag against the
 * expected "layout/<name>_0" string and constructs the matching binding class. The reverse
 * direction, tag string to resource id, goes through the InnerLayoutIdLookup table, and numeric
 * binding variable ids become names through InnerBrLookup. All tables are static, filled once in
 * static initializers, and are only read after that in the code here.
 */
package com.fentara.tinymall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentara.tinymall.databinding.ActivityAppShareBindingImpl;
import com.fentara.tinymall.databinding.ActivityBlockDownloadRecordBindingImpl;
import com.fentara.tinymall.databinding.ActivityBlockShareBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueAuditDetailBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueAuditListBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueDetailBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueInviteBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueInviteResultBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleagueInviteShareBindingImpl;
import com.fentara.tinymall.databinding.ActivityColleaguesBindingImpl;
import com.fentara.tinymall.databinding.ActivityComboBlockShareBindingImpl;
import com.fentara.tinymall.databinding.ActivityEnvConfigBindingImpl;
import com.fentara.tinymall.databinding.ActivityForgetPwdBindingImpl;
import com.fentara.tinymall.databinding.ActivityHomeBindingImpl;
import com.fentara.tinymall.databinding.ActivityLangSettingBindingImpl;
import com.fentara.tinymall.databinding.ActivityLoginBindingImpl;
import com.fentara.tinymall.databinding.ActivityRegisterBindingImpl;
import com.fentara.tinymall.databinding.ActivitySelectRegionBindingImpl;
import com.fentara.tinymall.databinding.ActivitySettingBindingImpl;
import com.fentara.tinymall.databinding.ActivityShopSettingBindingImpl;
import com.fentara.tinymall.databinding.ActivityUserInfoBindingImpl;
import com.fentara.tinymall.databinding.FragmentBlockLoadOverListBindingImpl;
import com.fentara.tinymall.databinding.FragmentBlockLoadingListBindingImpl;
import com.fentara.tinymall.databinding.FragmentComposeBindingImpl;
import com.fentara.tinymall.databinding.FragmentHomePageBindingImpl;
import com.fentara.tinymall.databinding.FragmentMainBindingImpl;
import com.fentara.tinymall.databinding.FragmentMineBindingImpl;
import com.fentara.tinymall.databinding.ItemAttentionStoreBindingImpl;
import com.fentara.tinymall.databinding.ItemAuditListBindingImpl;
import com.fentara.tinymall.databinding.ItemBlockBindingImpl;
import com.fentara.tinymall.databinding.ItemBlockOverBindingImpl;
import com.fentara.tinymall.databinding.ItemColleagueListBindingImpl;
import com.fentara.tinymall.databinding.ItemComposeBindingImpl;
import com.fentara.tinymall.databinding.ItemComposeSubBindingImpl;
import com.fentara.tinymall.databinding.ItemHotCombinationBindingImpl;
import com.fentara.tinymall.databinding.ItemStoreSelectionBindingImpl;
import com.fentara.tinymall.databinding.MainHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no instance fields, so every method's result depends only on its arguments and the
 * static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers, one per layout this mapper can bind, numbered 1 to 37 without gaps.
   * Numbering starts at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout it does not handle. A new layout needs the next free number
   * here, a put in the static block below, a case in the switch and an entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYAPPSHARE = 1;

  private static final int LAYOUT_ACTIVITYBLOCKDOWNLOADRECORD = 2;

  private static final int LAYOUT_ACTIVITYBLOCKSHARE = 3;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEAUDITDETAIL = 4;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEAUDITLIST = 5;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEDETAIL = 6;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEINVITE = 7;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEINVITERESULT = 8;

  private static final int LAYOUT_ACTIVITYCOLLEAGUEINVITESHARE = 9;

  private static final int LAYOUT_ACTIVITYCOLLEAGUES = 10;

  private static final int LAYOUT_ACTIVITYCOMBOBLOCKSHARE = 11;

  private static final int LAYOUT_ACTIVITYENVCONFIG = 12;

  private static final int LAYOUT_ACTIVITYFORGETPWD = 13;

  private static final int LAYOUT_ACTIVITYHOME = 14;

  private static final int LAYOUT_ACTIVITYLANGSETTING = 15;

  private static final int LAYOUT_ACTIVITYLOGIN = 16;

  private static final int LAYOUT_ACTIVITYREGISTER = 17;

  private static final int LAYOUT_ACTIVITYSELECTREGION = 18;

  private static final int LAYOUT_ACTIVITYSETTING = 19;

  private static final int LAYOUT_ACTIVITYSHOPSETTING = 20;

  private static final int LAYOUT_ACTIVITYUSERINFO = 21;

  private static final int LAYOUT_FRAGMENTBLOCKLOADOVERLIST = 22;

  private static final int LAYOUT_FRAGMENTBLOCKLOADINGLIST = 23;

  private static final int LAYOUT_FRAGMENTCOMPOSE = 24;

  private static final int LAYOUT_FRAGMENTHOMEPAGE = 25;

  private static final int LAYOUT_FRAGMENTMAIN = 26;

  private static final int LAYOUT_FRAGMENTMINE = 27;

  private static final int LAYOUT_ITEMATTENTIONSTORE = 28;

  private static final int LAYOUT_ITEMAUDITLIST = 29;

  private static final int LAYOUT_ITEMBLOCK = 30;

  private static final int LAYOUT_ITEMBLOCKOVER = 31;

  private static final int LAYOUT_ITEMCOLLEAGUELIST = 32;

  private static final int LAYOUT_ITEMCOMPOSE = 33;

  private static final int LAYOUT_ITEMCOMPOSESUB = 34;

  private static final int LAYOUT_ITEMHOTCOMBINATION = 35;

  private static final int LAYOUT_ITEMSTORESELECTION = 36;

  private static final int LAYOUT_MAINHEADER = 37;

  /**
   * Translates R.layout resource ids into the internal numbers above, so the switch can use these
   * private constants as its case labels. Capacity 37 equals the number of entries, so the array
   * does not need to grow while the static block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Each put pairs one layout resource with its internal number. If a layout is missing here,
    // both getDataBinder overloads return null for it, even when the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_share, LAYOUT_ACTIVITYAPPSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block_download_record, LAYOUT_ACTIVITYBLOCKDOWNLOADRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block_share, LAYOUT_ACTIVITYBLOCKSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_audit_detail, LAYOUT_ACTIVITYCOLLEAGUEAUDITDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_audit_list, LAYOUT_ACTIVITYCOLLEAGUEAUDITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_detail, LAYOUT_ACTIVITYCOLLEAGUEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_invite, LAYOUT_ACTIVITYCOLLEAGUEINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_invite_result, LAYOUT_ACTIVITYCOLLEAGUEINVITERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleague_invite_share, LAYOUT_ACTIVITYCOLLEAGUEINVITESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_colleagues, LAYOUT_ACTIVITYCOLLEAGUES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_combo_block_share, LAYOUT_ACTIVITYCOMBOBLOCKSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_env_config, LAYOUT_ACTIVITYENVCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lang_setting, LAYOUT_ACTIVITYLANGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_region, LAYOUT_ACTIVITYSELECTREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shop_setting, LAYOUT_ACTIVITYSHOPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    // Fragment layouts take numbers 22 to 27, after the 21 activity layouts. Lookups depend only
    // on the key and value pairs, not on the order of the puts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_block_load_over_list, LAYOUT_FRAGMENTBLOCKLOADOVERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_block_loading_list, LAYOUT_FRAGMENTBLOCKLOADINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_compose, LAYOUT_FRAGMENTCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_page, LAYOUT_FRAGMENTHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    // Item layouts take numbers 28 to 36, and main_header takes 37, the highest value in the
    // table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attention_store, LAYOUT_ITEMATTENTIONSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audit_list, LAYOUT_ITEMAUDITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_block, LAYOUT_ITEMBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_block_over, LAYOUT_ITEMBLOCKOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_colleague_list, LAYOUT_ITEMCOLLEAGUELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_compose, LAYOUT_ITEMCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_compose_sub, LAYOUT_ITEMCOMPOSESUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hot_combination, LAYOUT_ITEMHOTCOMBINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store_selection, LAYOUT_ITEMSTORESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_header, LAYOUT_MAINHEADER);
  }

  /**
   * Binds a single inflated root view. Returns null when layoutId is not in the lookup. Throws
   * when the layout is known but the view has no tag or the wrong tag. For example,
   * R.layout.item_block maps to 30, the view's tag must equal "layout/item_block_0", and an
   * ItemBlockBindingImpl is then built over that view with the given component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId absent from the table yields 0 from SparseIntArray.get rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is not read when the value is 0. An untagged view from a layout not listed here
    // therefore gets null instead of the RuntimeException below.
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout variant was inflated. The string comparison in
      // each case needs a non-null tag, so a missing tag is reported here with a message of its
      // own.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the one tag string recorded for its layout. Otherwise it throws
      // IllegalArgumentException naming the layout and the tag actually received. The cases differ
      // only in layout name and binding class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPSHARE: {
          // The literal is the receiver of equals, so a tag that is not a String fails the match
          // and reaches the throw below. So does a different string such as
          // "layout/activity_app_share_1".
          if ("layout/activity_app_share_0".equals(tag)) {
            // The component and view are passed through unchanged to the binding's constructor.
            return new ActivityAppShareBindingImpl(component, view);
          }
          // The received tag is concatenated into the message, so its toString text appears in the
          // exception.
          throw new IllegalArgumentException("The tag for activity_app_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCKDOWNLOADRECORD: {
          if ("layout/activity_block_download_record_0".equals(tag)) {
            return new ActivityBlockDownloadRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block_download_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCKSHARE: {
          if ("layout/activity_block_share_0".equals(tag)) {
            return new ActivityBlockShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEAUDITDETAIL: {
          if ("layout/activity_colleague_audit_detail_0".equals(tag)) {
            return new ActivityColleagueAuditDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_audit_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEAUDITLIST: {
          if ("layout/activity_colleague_audit_list_0".equals(tag)) {
            return new ActivityColleagueAuditListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_audit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEDETAIL: {
          if ("layout/activity_colleague_detail_0".equals(tag)) {
            return new ActivityColleagueDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEINVITE: {
          if ("layout/activity_colleague_invite_0".equals(tag)) {
            return new ActivityColleagueInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEINVITERESULT: {
          if ("layout/activity_colleague_invite_result_0".equals(tag)) {
            return new ActivityColleagueInviteResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_invite_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUEINVITESHARE: {
          if ("layout/activity_colleague_invite_share_0".equals(tag)) {
            return new ActivityColleagueInviteShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleague_invite_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLLEAGUES: {
          if ("layout/activity_colleagues_0".equals(tag)) {
            return new ActivityColleaguesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_colleagues is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMBOBLOCKSHARE: {
          if ("layout/activity_combo_block_share_0".equals(tag)) {
            return new ActivityComboBlockShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_combo_block_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENVCONFIG: {
          if ("layout/activity_env_config_0".equals(tag)) {
            return new ActivityEnvConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_env_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPWD: {
          if ("layout/activity_forget_pwd_0".equals(tag)) {
            return new ActivityForgetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLANGSETTING: {
          if ("layout/activity_lang_setting_0".equals(tag)) {
            return new ActivityLangSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lang_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTREGION: {
          if ("layout/activity_select_region_0".equals(tag)) {
            return new ActivitySelectRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_region is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPSETTING: {
          if ("layout/activity_shop_setting_0".equals(tag)) {
            return new ActivityShopSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shop_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        // Same tag rule applied to fragment layouts. The expected tag is always the layout name
        // wrapped as "layout/" plus name plus "_0".
        case  LAYOUT_FRAGMENTBLOCKLOADOVERLIST: {
          if ("layout/fragment_block_load_over_list_0".equals(tag)) {
            return new FragmentBlockLoadOverListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_block_load_over_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOCKLOADINGLIST: {
          if ("layout/fragment_block_loading_list_0".equals(tag)) {
            return new FragmentBlockLoadingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_block_loading_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPOSE: {
          if ("layout/fragment_compose_0".equals(tag)) {
            return new FragmentComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPAGE: {
          if ("layout/fragment_home_page_0".equals(tag)) {
            return new FragmentHomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENTIONSTORE: {
          if ("layout/item_attention_store_0".equals(tag)) {
            return new ItemAttentionStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attention_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDITLIST: {
          if ("layout/item_audit_list_0".equals(tag)) {
            return new ItemAuditListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOCK: {
          if ("layout/item_block_0".equals(tag)) {
            return new ItemBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_block is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOCKOVER: {
          if ("layout/item_block_over_0".equals(tag)) {
            return new ItemBlockOverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_block_over is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLEAGUELIST: {
          if ("layout/item_colleague_list_0".equals(tag)) {
            return new ItemColleagueListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_colleague_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMPOSE: {
          if ("layout/item_compose_0".equals(tag)) {
            return new ItemComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMPOSESUB: {
          if ("layout/item_compose_sub_0".equals(tag)) {
            return new ItemComposeSubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_compose_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTCOMBINATION: {
          if ("layout/item_hot_combination_0".equals(tag)) {
            return new ItemHotCombinationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_combination is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORESELECTION: {
          if ("layout/item_store_selection_0".equals(tag)) {
            return new ItemStoreSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store_selection is invalid. Received: " + tag);
        }
        // Last internal number, 37. A layout added after it would take 38, and the capacity hints
        // of 37 here and in InnerLayoutIdLookup would then be one short, which only costs a
        // resize.
        case  LAYOUT_MAINHEADER: {
          if ("layout/main_header_0".equals(tag)) {
            return new MainHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0. Every case in the switch either returns or throws,
    // and every nonzero value in the table, 1 through 37, has a case.
    return null;
  }

  /**
   * Overload for a layout whose inflation produced several root views. With views null or empty it
   * returns null at once. For a known layout it throws if the first view has no tag. In every
   * other case it returns null, since no binding is built from a view array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read below, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, an unknown layoutId yields 0, which skips the tag check and
    // leads straight to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. The remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses a view tag to its R.layout resource id by exact string match, returning 0 for a null
   * or unknown tag. For example, "layout/main_header_0" yields R.layout.main_header, while
   * "layout/main_header_1" or "main_header" yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here means a null tag never touches InnerLayoutIdLookup, so it does not trigger
    // that class's static initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block. The table is
    // therefore built on the first call that gets this far, not when this mapper class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null first avoids unboxing a null Integer, which would throw
    // NullPointerException for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding variable id into its name through InnerBrLookup. Ids 0 to 5 give
   * "_all", "adapter", "block", "host", "item" and "vm". Any other id, including a negative one,
   * gives null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call. The application's own layouts are handled by this class, and
   * no library on the classpath ships a mapper of its own, so the list is empty.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Static holder for the variable-id-to-name table. Because it is a nested class, its static
   * block runs only when sKeys is first touched, which in this file happens only in
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 5 with no gaps, matching the six puts below. Capacity 6 lets them fit
     * without growth.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Names are stored in sorted order with "_all" first, so each id is the position of its name
      // in that order. Inserting a name that sorts earlier would shift the ids of all names after
      // it.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "block");
      sKeys.put(3, "host");
      sKeys.put(4, "item");
      sKeys.put(5, "vm");
    }
  }

  /**
   * Static holder for the tag-to-resource-id table used by getLayoutId. It holds the same 37
   * layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the "layout/<name>_0" tag strings that
   * getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 37 gives a table of 64 buckets with a resize threshold of 48 at the default load
     * factor of 0.75. All 37 entries therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each tag string here must match, character for character, the literal in the corresponding
      // getDataBinder case. If the two differ, getLayoutId resolves a tag that getDataBinder then
      // rejects with IllegalArgumentException.
      sKeys.put("layout/activity_app_share_0", R.layout.activity_app_share);
      sKeys.put("layout/activity_block_download_record_0", R.layout.activity_block_download_record);
      sKeys.put("layout/activity_block_share_0", R.layout.activity_block_share);
      sKeys.put("layout/activity_colleague_audit_detail_0", R.layout.activity_colleague_audit_detail);
      sKeys.put("layout/activity_colleague_audit_list_0", R.layout.activity_colleague_audit_list);
      sKeys.put("layout/activity_colleague_detail_0", R.layout.activity_colleague_detail);
      sKeys.put("layout/activity_colleague_invite_0", R.layout.activity_colleague_invite);
      sKeys.put("layout/activity_colleague_invite_result_0", R.layout.activity_colleague_invite_result);
      sKeys.put("layout/activity_colleague_invite_share_0", R.layout.activity_colleague_invite_share);
      sKeys.put("layout/activity_colleagues_0", R.layout.activity_colleagues);
      sKeys.put("layout/activity_combo_block_share_0", R.layout.activity_combo_block_share);
      sKeys.put("layout/activity_env_config_0", R.layout.activity_env_config);
      sKeys.put("layout/activity_forget_pwd_0", R.layout.activity_forget_pwd);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_lang_setting_0", R.layout.activity_lang_setting);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_select_region_0", R.layout.activity_select_region);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_shop_setting_0", R.layout.activity_shop_setting);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/fragment_block_load_over_list_0", R.layout.fragment_block_load_over_list);
      sKeys.put("layout/fragment_block_loading_list_0", R.layout.fragment_block_loading_list);
      sKeys.put("layout/fragment_compose_0", R.layout.fragment_compose);
      sKeys.put("layout/fragment_home_page_0", R.layout.fragment_home_page);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/item_attention_store_0", R.layout.item_attention_store);
      sKeys.put("layout/item_audit_list_0", R.layout.item_audit_list);
      sKeys.put("layout/item_block_0", R.layout.item_block);
      sKeys.put("layout/item_block_over_0", R.layout.item_block_over);
      sKeys.put("layout/item_colleague_list_0", R.layout.item_colleague_list);
      sKeys.put("layout/item_compose_0", R.layout.item_compose);
      sKeys.put("layout/item_compose_sub_0", R.layout.item_compose_sub);
      sKeys.put("layout/item_hot_combination_0", R.layout.item_hot_combination);
      sKeys.put("layout/item_store_selection_0", R.layout.item_store_selection);
      // The values here are the R.layout resource ids themselves, not the internal numbers. A tag
      // resolved by getLayoutId can therefore be passed straight back into getDataBinder as its
      // layoutId.
      sKeys.put("layout/main_header_0", R.layout.main_header);
    }
  }
}
