// Stands in for androidx.databinding.adapters.TextViewBindingAdapter of the androidx.databinding
// runtime (databinding-adapters), which is not served here. Only setText is provided.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it differs from what the view shows, so a rebind does not reset the
     * cursor or fire text watchers for an unchanged value. Null clears a non-empty view.
     */
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        boolean same;
        if (text == null) {
            same = shown.length() == 0;
        } else if (text instanceof Spanned) {
            // styled text counts as changed unless it equals the shown text, spans and all
            same = text.equals(shown);
        } else {
            same = !haveContentsChanged(text, shown);
        }
        if (!same) {
            view.setText(text);
        }
    }

    /** True unless both are null or both hold the same characters. */
    private static boolean haveContentsChanged(CharSequence str1, CharSequence str2) {
        return !TextUtils.equals(str1, str2);
    }
}
