/*
 * Exercises the profile screen reached from Home's Mine tab: the nickname field's filter and save
 * button, and the avatar's path from album pick through crop to upload. openProfile() opens Home,
 * taps the edit icon and starts UserInfoActivity from the intent Home started. It keeps Home, so a
 * test can check the Mine tab after saving. Album picks are answered by returning a result to the
 * ACTION_PICK intent the screen started, and uploaded files are fetched back from the test server
 * to check their size.
 */
package com.fentara.tinymall.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import com.fentara.tinymall.R;
import com.fentara.tinymall.ui.home.HomeActivity;
import com.fentara.tinymall.ui.home.MineFragment;
import com.fentara.tinymall.ui.home.SignedInTest;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile (UserInfoActivity, from the Mine tab): the nickname and the avatar. */
public class UserInfoTest extends SignedInTest {

    /**
     * Kept so a test can check that the Mine tab shows the saved nickname after the profile screen
     * closes.
     */
    private HomeActivity home;

    private UserInfoActivity openProfile() {
        home = openHome("13800000001");
        tap(home.findViewById(R.id.tvMine));
        later(100);
        tap(page(home, MineFragment.class).findViewById(R.id.ivEdit));
        // The profile is started from the exact intent the edit icon produced, so it gets whatever
        // extras Home passes.
        UserInfoActivity profile = start(UserInfoActivity.class, shadowOf(home).getNextStartedActivity()).get();
        later(10);
        return profile;
    }

    @Test
    public void theNicknameIsFilteredAndSavedWhenChanged() {
        UserInfoActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.etNickname);
        View save = profile.findViewById(R.id.tvSure);
        // The field starts with the stored nickname, and save stays disabled until the text
        // differs from it.
        assertEquals("Alice", name.getText().toString());
        assertFalse(save.isEnabled());

        name.setText("A\uD83D\uDE00li#ce!"); // an emoji and special characters are dropped
        assertEquals("Alice", name.getText().toString());
        assertFalse(save.isEnabled()); // nothing changed

        // Clearing the field counts as a change, so save is enabled. The server then answers with
        // an error toast, and the screen stays open.
        name.setText(""); // an empty nickname: the server refuses it
        assertTrue(save.isEnabled());
        tap(save);
        waitFor(() -> "The nickname must have 1 to 10 characters".equals(toast()));
        assertFalse(profile.isFinishing());
        later(3000);

        // The filter cuts input at ten characters, counting the space: "Alice Wonderland" becomes
        // "Alice Wond".
        name.setText("Alice Wonderland"); // at most 10
        assertEquals("Alice Wond", name.getText().toString());
        tap(save);
        waitFor(profile::isFinishing);
        assertEquals("Saved", toast());
        // A successful save stores the updated user under the user key and finishes the screen,
        // after which the Mine tab shows the new name.
        assertTrue(kv("user").contains("\"nickname\":\"Alice Wond\""));
        waitFor(() -> text(page(home, MineFragment.class), "Alice Wond") != null);
    }

    @Test
    public void anAvatarIsPickedCroppedSquareUploadedAndSaved() throws Exception {
        UserInfoActivity profile = openProfile();
        // A 400x300 picture is inserted into MediaStore and picked, and the screen then starts the
        // cropper for a result.
        chooseFromAlbum(profile, picture(profile, 400, 300));

        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(byDescription(cropper, "crop"));
        assertTrue(cropper.isFinishing());
        // The cropper's result is handed back by hand, as the system would do on return. Save is
        // enabled only once the cropped file has been uploaded.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        View save = profile.findViewById(R.id.tvSure);
        waitFor(save::isEnabled); // uploaded
        tap(save);
        waitFor(profile::isFinishing);
        String avatar = com.fentara.tinymall.entity.UserHelper.Companion.getUser().getAvatar();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "files/upload/"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            byte[] bytes = r.body().bytes();
            Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Cropping the 400x300 source to 1:1 keeps the short side, which gives 300x300, and
            // the file must stay within 500 KB.
            assertEquals(300, uploaded.getWidth()); // cropped 1:1
            assertEquals(300, uploaded.getHeight());
            assertTrue(bytes.length <= 500 * 1024);
        }
    }

    @Test
    public void withNoCropSizeTheUploadTakesACopyOfThePhotoAndAFileOfNoImageFails() throws Exception {
        UserInfoActivity profile = openProfile();
        File photo = new File(profile.getExternalFilesDir(null), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] original = Files.readAllBytes(photo.toPath());
        File notes = new File(profile.getExternalFilesDir(null), "notes.txt");
        Files.writeString(notes.toPath(), "no image");

        String[] answer = {null};
        // Passing -1 for both sizes asks for no crop. The callback records the uploaded url, or
        // "failed" when ok is false.
        profile.showImgSelectWindow(-1, -1, (ok, url, path, msg) -> answer[0] = ok ? url : "failed");
        later(10);
        pickFromAlbum(profile, Uri.fromFile(photo));
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith(server.baseUrl() + "files/upload/"));
        // Compared byte for byte with what was read before the pick.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath())); // the user's photo as it was

        answer[0] = null;
        profile.showImgSelectWindow(-1, -1, (ok, url, path, msg) -> answer[0] = ok ? url : "failed");
        later(10);
        pickFromAlbum(profile, Uri.fromFile(notes));
        waitFor(() -> answer[0] != null);
        // A text file decodes to no image, so the upload callback reports failure.
        assertEquals("failed", answer[0]);
    }

    /** Taps the avatar row, picks "Album" and answers the album with the picture. */
    private void chooseFromAlbum(UserInfoActivity profile, Uri picture) {
        // Taps the view whose text is Avatar to open the choice sheet, then goes through the
        // album.
        tap(profile.getWindow().getDecorView(), "Avatar");
        later(10);
        pickFromAlbum(profile, picture);
    }

    /** Picks "Album" in the open sheet and answers the album with the picture. */
    private void pickFromAlbum(UserInfoActivity profile, Uri picture) {
        // The sheet is the latest dialog. Its Album entry makes the screen start ACTION_PICK on
        // the external images URI, and the result handed back carries the picture's Uri as its
        // data.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Album");
        later(10);
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** A w×h picture in the phone's gallery (MediaStore). */
    private static Uri picture(Activity activity, int w, int h) throws Exception {
        // A blue background with a yellow circle, so the picture has content at its centre. It is
        // stored as PNG through the content resolver, which returns the new item's Uri.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 120, 200));
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, paint);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private static View byDescription(Activity activity, String description) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Returns the first view whose content description matches; found.get(0) throws when
        // nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }
}
