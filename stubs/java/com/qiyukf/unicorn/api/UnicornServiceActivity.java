// Stand-in for com.qiyukf.unicorn.api (the Qiyu customer-service chat SDK), which the registry
// does not serve. The chat is an outside service that cannot be had here: this plain stand-in
// lets the app run: opening the chat opens a plain screen (UnicornServiceActivity) and the
// unread count stays 0.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat screen opened by Unicorn.openServiceActivity: a plain screen with the chat's title and
 * a note that no chat service is connected. Back closes it. Built in code; no app resources.
 */
public class UnicornServiceActivity extends Activity {

    static final String EXTRA_TITLE = "com.qiyukf.unicorn.api.TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) setTitle(title);

        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView heading = new TextView(this);
        heading.setText(title);
        heading.setTextSize(20);
        heading.setGravity(Gravity.CENTER);
        root.addView(heading, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView note = new TextView(this);
        YSFUserInfo user = Unicorn.currentUser();
        note.setText("No customer-service chat is connected in this build."
                + (user != null && user.userId != null ? "\nUser: " + user.userId : ""));
        note.setGravity(Gravity.CENTER);
        note.setPadding(0, pad, 0, 0);
        root.addView(note, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
