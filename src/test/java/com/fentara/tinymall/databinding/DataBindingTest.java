package com.fentara.tinymall.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import com.fentara.tinymall.AppTestBase;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.User;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.ui.colleague.ColleagueInviteShareActivity;
import com.fentara.tinymall.ui.colleague.ColleaguesActivity;
import com.fentara.tinymall.ui.common.LangSettingActivity;
import com.fentara.tinymall.ui.common.LoginActivity;
import com.fentara.tinymall.ui.common.SettingActivity;
import com.fentara.tinymall.ui.user.UserInfoActivity;
import com.fentara.tinymall.vm.UserViewModel;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.valdarix.common.db.KV;

/** The data-binding runtime as the screens use it: mapped fields, wired clicks, observed LiveData. */
public class DataBindingTest extends AppTestBase {

    /** Logs in with a seed account of China; HomeActivity, which the login opens, is not followed here. */
    private static void logIn(String phone) {
        LoginActivity login = logInWithPassword("+86", phone);
        while (shadowOf(login).getNextStartedActivity() != null) { }
    }

    @Test
    public void settingScreenMapsItsViewsAndItsRowsReachTheHost() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ActivitySettingBinding binding = DataBindingUtil.bind(root);
        assertSame(activity.findViewById(R.id.titleView), binding.titleView);       // binding_1 tag
        assertSame(activity.findViewById(R.id.tvLanguage), binding.tvLanguage);     // by id
        assertSame(activity.findViewById(R.id.cbAutoDownload), binding.cbAutoDownload);

        binding.cbAutoDownload.performClick();
        assertTrue(KV.Companion.getBoolean("auto_download", false));
        binding.cbAutoDownload.performClick();
        assertFalse(KV.Companion.getBoolean("auto_download", false));

        ((View) binding.tvLanguage.getParent()).performClick();
        assertEquals(LangSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        binding.tvLogout.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colleaguesHostGetsTheClicksOfItsButtons() {
        logIn("13800000001");
        ColleaguesActivity activity = Robolectric.buildActivity(ColleaguesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColleaguesActivity.class)).setup().get();
        activity.findViewById(R.id.tvInviteColleague).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ColleagueInviteShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoFollowsVmUserAndSavesThroughItsHost() {
        logIn("13800000001");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        EditText nickname = activity.findViewById(R.id.etNickname);
        waitFor(() -> "Alice".equals(nickname.getText().toString()));

        UserViewModel vm = new ViewModelProvider(activity).get(UserViewModel.class);
        User changed = new Gson().fromJson(new Gson().toJson(vm.getUser().getValue()), User.class);
        changed.setNickname("Carol");
        vm.getUser().setValue(changed);
        waitFor(() -> "Carol".equals(nickname.getText().toString()));

        nickname.setText("Dora");
        activity.findViewById(R.id.tvSure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Dora", UserHelper.Companion.getUser().getNickname());
    }
}
