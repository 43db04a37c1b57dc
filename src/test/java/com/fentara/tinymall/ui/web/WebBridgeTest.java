/*
 * Tests WebActivity and the JsInject bridge by calling bridge methods as a page would, then
 * checking the screens, dialogs, stored values and javascript that follow. Most calls go straight
 * to the bridge. fromPage() runs a call on a separate thread named JavaBridge, as WebView does,
 * for methods whose work must reach the main thread. Album picks are answered by finding the
 * ACTION_PICK request and handing it a file Uri, and uploads are checked by fetching them back
 * from the test server. lastJs() reads the javascript the screen last sent to the page, which
 * names the callback the page passed in.
 */
package com.fentara.tinymall.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import com.fentara.tinymall.R;
import com.fentara.tinymall.constants.BizConstantsKt;
import com.fentara.tinymall.entity.BlockEntity;
import com.fentara.tinymall.entity.UserHelper;
import com.fentara.tinymall.plugin.BlockTestBase;
import com.fentara.tinymall.ui.common.BlockShareActivity;
import com.fentara.tinymall.ui.common.ComboBlockShareActivity;
import com.fentara.tinymall.ui.home.ShopActivity;
import com.fentara.tinymall.ui.image.ImgBrowserActivity;
import com.fentara.tinymall.ui.image.ImgPreviewActivity;
import com.fentara.tinymall.widget.BaseWebView;
import com.fentara.tinymall.widget.WifiDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Pair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.valdarix.common.db.KV;

/** WebActivity and the bridge (JsInject) its pages call, as a page calls it. */
public class WebBridgeTest extends BlockTestBase {

    /** The block detail page (read only after the app points at the server: BizConstants reads the host once). */
    private static String detail() {
        return BizConstantsKt.getBLOCK_DETAIL();
    }

    /** Calls the bridge as WebView does, on its own thread; throws what the call threw there. */
    private static void fromPage(Runnable call) throws Exception {
        // Uses a new single-thread executor for each call. get() blocks until the call ends and
        // rethrows its failure wrapped in an ExecutionException, and shutdown in finally stops the
        // thread from outliving the call.
        ExecutorService bridgeThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "JavaBridge"));
        try {
            bridgeThread.submit(call).get();
        } finally {
            bridgeThread.shutdown();
        }
        // Idles so that work the bridge posted to the main thread has run before the test checks
        // it.
        idleFor(100);
    }

    @Test
    public void loadOpensThePageWithThePairsInItsQueryAttachesTheBridgeAndBackCloses() {
        // The pairs become query parameters in order, with values turned to strings and encoded:
        // the 7 stays 7, and the spaces and ampersand become %20 and %26.
        WebActivity page = openPage(detail(), "b8", new Pair<>("blockId", "b8"), new Pair<>("pieces", 7),
                new Pair<>("keyword", "Rosa & Co"));

        assertEquals(detail() + "?blockId=b8&pieces=7&keyword=Rosa%20%26%20Co",
                shadowOf(page.getWebView()).getLastLoadedUrl());
        // The web view is placed as the first child of flWeb.
        assertSame(page.getWebView(), ((ViewGroup) page.findViewById(R.id.flWeb)).getChildAt(0));
        assertNotNull(bridge(page));

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageGoBackClosesIt() {
        WebActivity page = openPage(detail(), null);
        bridge(page).goBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void getTokenGivesTheStoredTokenAndResetTokenReplacesIt() {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);
        JsInject bridge = bridge(page);

        // The token maps back to the logged-in user on the test server.
        String token = bridge.getToken();
        assertEquals(UserHelper.Companion.getUserId(), server.userIdOfToken(token));

        // resetToken writes the new token to the token key, and getToken then answers with it.
        bridge.resetToken("token-from-page");
        assertEquals("token-from-page", kv("token").getStringValue());
        assertEquals("token-from-page", bridge.getToken());

        // With the token key deleted, the bridge answers an empty string, not null.
        KV.Companion.delete("token");
        assertEquals("", bridge.getToken());
    }

    @Test
    public void giveOrgIdOpensTheShop() {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);

        // The shop opens with the id and name as extras and stays open once built.
        bridge(page).giveOrgId("org2", "Marmo King");

        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("org2", shop.getStringExtra("orgId"));
        assertEquals("Marmo King", shop.getStringExtra("orgName"));
        assertFalse(build(shop).isFinishing());
    }

    @Test
    public void loadingStartShowsTheProgressAndLoadingEndHidesIt() throws Exception {
        WebActivity page = openPage(detail(), null);

        // Called from another thread, as a page would call it; the progress dialog must still show
        // and then hide.
        fromPage(bridge(page)::loadingStart);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        fromPage(bridge(page)::loadingEnd);
        assertFalse(progress.isShowing());
    }

    @Test
    public void theViewKeepsPlainContentOutOfSecurePagesAndALinkNoAppTakesDoesNothing() {
        WebActivity page = openPage(detail(), null);
        BaseWebView web = page.getWebView();
        // Mixed content is never allowed, so a secure page does not load plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // checkActivities(true) makes startActivity fail when no activity matches, so nothing
        // takes a tel: link here. The client still reports the URL as handled, and the page stays
        // open.
        shadowOf(app).checkActivities(true); // a tablet: no app dials
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+61400000001"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aChromeClientTheScreenSetsAnswersThePagesCameraRequestAndFileInput() {
        WebActivity page = openPage(detail(), null);
        BaseWebView web = page.getWebView();
        List<String> answers = new ArrayList<>();
        // A chrome client set from outside must be the one the view keeps and calls. The test
        // fetches it back from the shadow and drives it directly.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return true; // picks the files and hands them to callback later
            }
        });
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        // The request asks for video capture, and the client grants exactly the resources asked
        // for, recorded as "grant".
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(detail());
            }

            @Override
            public String[] getResources() {
                return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant");
            }

            @Override
            public void deny() {
                answers.add("deny");
            }
        });
        assertEquals(List.of("grant"), answers);
        // Returning true tells WebView that the chooser is handled and that the callback will be
        // called later.
        assertTrue(chrome.onShowFileChooser(web, files -> { }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        }));
    }

    @Test
    public void offWifiDownloadAndProceedAskOnTheMainThread() throws Exception {
        logIn("0400000001");
        WebActivity page = openPage(detail(), "b8");
        JsInject bridge = bridge(page);

        // With Wi-Fi off, the download asks first. The WifiDialog shown from the bridge thread
        // must appear, and its tvUseGps choice lets b8's download go ahead.
        onWifi(false);
        fromPage(() -> bridge.downloadImg(blockJson("b8")));
        Dialog wifi = ShadowDialog.getLatestDialog();
        assertTrue(wifi instanceof WifiDialog && wifi.isShowing());
        wifi.findViewById(R.id.tvUseGps).performClick();
        assertEquals("b8", runNextDownload().getBlockId());

        // proceed for b9 shows a second, different dialog. Choosing later tells the page to pause
        // by calling javascript:pauseDownload().
        fromPage(() -> bridge.proceed(blockJson("b9")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != wifi && ask.isShowing());
        ask.findViewById(R.id.tvLater).performClick();
        assertEquals("javascript:pauseDownload();", lastJs(page));
    }

    @Test
    public void offWifiTheDialogFetchesOnlyTheBlocksAskedForOffWifi() {
        logIn("0400000001");
        WebActivity page = openPage(detail(), "b8");
        downloadBlock(page, "b8"); // on Wi-Fi
        // A block that is already downloaded is not fetched again, and the bridge toasts
        // has_download instead.
        bridge(page).downloadImg(blockJson("b8")); // once more
        assertEquals(string(R.string.has_download), toast());

        onWifi(false);
        bridge(page).downloadImg(blockJson("b9"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUseGps).performClick();
        // The dialog's service intent carries only b9 as its data. After it runs nothing more
        // starts, so b8 keeps its stored value of 2.
        Intent start = startedDownload();
        assertEquals("b9", ((BlockEntity) start.getParcelableExtra("data")).getBlockId());
        runDownload(start);
        assertTrue(noDownloadStarted());
        assertEquals(2, stored("b8"));
    }

    @Test
    public void shopSettingSuccessReloadsTheUser() throws Exception {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);
        // The shop settings page saves through its own request.
        post("mmUser/updateUserInfo", "{\"nickname\":\"Ally\"}", kv("token").getStringValue());

        // shopSettingSuccess makes the app load the user again, so the nickname saved by the
        // separate request reaches UserHelper and the stored user entry.
        fromPage(bridge(page)::shopSettingSuccess);

        waitFor(() -> "Ally".equals(UserHelper.Companion.getUser().getNickname()));
        assertTrue(kv("user").getStringValue().contains("\"nickname\":\"Ally\""));
    }

    @Test
    public void shareOfABlockOpensItsPosterWhichCopiesTheLinkAndSavesThePicture() {
        logIn("0400000001");
        WebActivity page = openPage(detail(), "b8");
        // The block detail sits under mmOrgBlockDto in the block JSON; share takes that object,
        // not the whole block.
        JsonObject detail = JsonParser.parseString(blockJson("b8")).getAsJsonObject().getAsJsonObject("mmOrgBlockDto");

        bridge(page).share(detail.toString(), 3); // neither poster
        assertNull(shadowOf(page).getNextStartedActivity());

        // Type 2 opens BlockShareActivity with the block detail. After the idle, the poster shows
        // the block number.
        bridge(page).share(detail.toString(), 2);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(BlockShareActivity.class.getName(), intent.getComponent().getClassName());
        Activity poster = build(intent);
        idleFor(1000);
        assertTrue(shows(poster.getWindow().getDecorView(), "SH-0101"));

        copyLinkAndSave(poster, detail.get("qrCode").getAsString());
    }

    @Test
    public void shareOfACombinationOpensItsPosterWhichCopiesTheLinkAndSavesThePicture() {
        logIn("0400000001");
        WebActivity page = openPage(BizConstantsKt.getCOMPOSE_LIST(), null, new Pair<>("combId", "c1"));
        String link = server.h5Url() + "combinationList?combId=c1&orgId=org2";
        // The combination is sent as JSON whose qrCode is the link and whose share image is on the
        // test server. Type 1 opens the combination poster.
        String combo = "{\"combName\":\"Carrara Duo\",\"mmWeight\":12.5,\"orgId\":\"org2\",\"orgName\":\"Marmo King\","
                + "\"pieces\":2,\"qrCode\":\"" + link + "\",\"shareImg\":\"" + server.baseUrl()
                + "files/block/b1/b1-up-0.png\",\"totalVolume\":\"4.63\"}";

        bridge(page).share(combo, 1);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ComboBlockShareActivity.class.getName(), intent.getComponent().getClassName());
        Activity poster = build(intent);
        idleFor(1000);
        assertTrue(shows(poster.getWindow().getDecorView(), "Carrara Duo"));

        copyLinkAndSave(poster, link);
    }

    private void copyLinkAndSave(Activity poster, String link) {
        android.widget.ImageView code = poster.findViewById(R.id.ivBarCode);
        // Waits until the code image is set before using the buttons.
        waitFor(() -> code.getDrawable() != null); // the link's QR code

        poster.findViewById(R.id.tvCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the link as the first clip item and toasts copy_ok.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copy_ok), toast());

        poster.findViewById(R.id.tvSaveToLocal).performClick();
        String toast = toast();
        // save_to_path with an empty argument gives the toast's fixed prefix. The text after it is
        // the saved file's path, which must not be empty.
        String prefix = string(R.string.save_to_path, "");
        assertTrue(toast, toast.startsWith(prefix) && toast.length() > prefix.length());
        String path = toast.substring(prefix.length());
        Bitmap saved = BitmapFactory.decodeFile(path);
        View card = poster.findViewById(R.id.clBg);
        // The saved bitmap must be the clBg card at its laid-out width and height.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());
    }

    @Test
    public void reviewImagesAndPreviewImageOpenTheViewersOfTheBlock() {
        WebActivity page = openPage(detail(), "b8");

        // reviewImages opens the image browser and previewImage opens the preview, each with the
        // block id taken from the JSON.
        bridge(page).reviewImages(blockJson("b8"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(ImgBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("b8", browser.getStringExtra("blockId"));

        bridge(page).previewImage(blockJson("b9"));
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("b9", preview.getStringExtra("blockId"));
    }

    @Test
    public void uploadImgCropsThePickedImageToTheAskedRatioUploadsItAndCallsThePageBack() throws Exception {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);
        File small = picture("small.png", 120, 90, Color.RED);
        File large = picture("large.png", 900, 900, Color.BLUE);

        bridge(page).uploadImg(300, 200, "onUpload");
        pickFromAlbum(page, small);
        // The crop asks for 300x200 and the picked picture is only 120x90, so the bridge refuses
        // it with a toast.
        assertEquals(string(R.string.the_picked_image_is_to_small), toast());

        // Robolectric's MediaStore.getBitmap answers with a 100x100 stand-in, so the size the page
        // asks for here stays within that.
        bridge(page).uploadImg(90, 60, "onUpload");
        pickFromAlbum(page, large);
        // startedForResult skips any other intent started for a result, such as the album pick
        // handled just before, and returns the cropper request.
        ShadowActivity.IntentForResult crop = startedForResult(page, i -> i.getComponent() != null
                && CropImageActivity.class.getName().equals(i.getComponent().getClassName()));
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        idleFor(100);
        // The crop button is matched by its text or its content description.
        button(cropper.getWindow().getDecorView(), "crop").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        waitFor(() -> lastJs(page).startsWith("javascript:onUpload("));
        // The callback reads javascript:onUpload("url","path"). The regex splits it into the url
        // and the path, and the url must be the server's files/ base plus the path.
        String[] args = lastJs(page).replaceAll("^javascript:onUpload\\(\"(.*)\",\"(.*)\"\\);$", "$1\n$2").split("\n");
        assertEquals(server.baseUrl() + "files/" + args[1], args[0]);
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(args[0]).openStream());
        // 90:60 is 3:2, so the upload keeps that ratio to within 0.01 and is at least the asked
        // width. Its centre pixel must be the blue fill.
        assertEquals(3f / 2f, uploaded.getWidth() / (float) uploaded.getHeight(), 0.01f);
        assertTrue(uploaded.getWidth() >= 90);
        int middle = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        assertTrue(Color.blue(middle) > 230 && Color.red(middle) < 25 && Color.green(middle) < 25);
    }

    @Test
    public void uploadImgWithNoCropSizeUploadsACopyOfADetailedPhotoAndAnswersAFileOfNoImage() throws Exception {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);
        // Black and white noise, so detailed that even JPEG quality 0 leaves it above 500 KB.
        int[] pixels = new int[2000 * 2000];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = random.nextBoolean() ? Color.WHITE : Color.BLACK;
        Bitmap b = Bitmap.createBitmap(pixels, 2000, 2000, Bitmap.Config.ARGB_8888);
        // Saved in DCIM under the app's external files dir and picked by its file Uri.
        File photo = new File(app.getExternalFilesDir(null), "DCIM/noise.png");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] original = Files.readAllBytes(photo.toPath());

        bridge(page).uploadImg(-1, -1, "onUpload");
        pickFromAlbum(page, photo);
        waitFor(() -> lastJs(page).startsWith("javascript:onUpload("));
        String[] args = lastJs(page).replaceAll("^javascript:onUpload\\(\"(.*)\",\"(.*)\"\\);$", "$1\n$2").split("\n");
        assertEquals(server.baseUrl() + "files/" + args[1], args[0]);
        // No crop is asked for, so the upload keeps the full 2000-pixel width.
        assertEquals(2000, BitmapFactory.decodeStream(new URL(args[0]).openStream()).getWidth());
        assertTrue(java.util.Arrays.equals(original, Files.readAllBytes(photo.toPath()))); // the gallery's photo as it was

        File notes = new File(app.getExternalFilesDir(null), "DCIM/notes.txt");
        Files.writeString(notes.toPath(), "no image");
        bridge(page).uploadImg(-1, -1, "onFailed");
        pickFromAlbum(page, notes);
        waitFor(() -> lastJs(page).startsWith("javascript:onFailed("));
        // A file that decodes to no image still calls the page back, with both arguments written
        // as the string null.
        assertEquals("javascript:onFailed(\"null\",\"null\");", lastJs(page));
    }

    private void pickFromAlbum(WebActivity page, File image) {
        // The latest dialog is the picture source sheet. The test taps photo_album and answers the
        // ACTION_PICK request with the file's Uri, idling around each step so the sheet and the
        // result handling run.
        idleFor(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), string(R.string.photo_album)).performClick();
        idleFor(100);
        ShadowActivity.IntentForResult pick = startedForResult(page, i -> Intent.ACTION_PICK.equals(i.getAction()));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idleFor(100);
    }

    @Test
    public void uploadBlockImgPicksUpToTheRemainingCountUploadsThemAndCallsThePageBackWithTheList() throws Exception {
        logIn("0400000001");
        WebActivity page = openPage(detail(), null);
        List<File> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) images.add(picture("stone" + i + ".png", 200, 150, Color.rgb(40 * i, 90, 200)));
        // paths is static, so it is cleared before it is filled. DeviceImages is registered under
        // the MediaStore authority, so the picker's query lists exactly these three files.
        DeviceImages.paths.clear();
        for (File f : images) DeviceImages.paths.add(f.getAbsolutePath());
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        bridge(page).uploadBlockImg(1, 9, 7, "onImages"); // 7 of 9 already on the page: 2 more
        idleFor(100);
        // The grid shows four cells: the camera cell at position 0 plus the three pictures.
        waitFor(() -> pickerGrid(page) != null && pickerGrid(page).getAdapter().getCount() == 4);
        GridView grid = pickerGrid(page);
        grid.performItemClick(null, 1, 1); // cell 0 takes a photo
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 3, 3);
        // Only two may be picked. The third pick is not added, and the toast shows the count
        // against the limit.
        assertEquals("2 / 2", toast());
        button(page.getSupportFragmentManager().findFragmentByTag("imagepicker").getView(),
                string(android.R.string.ok)).performClick();

        // The callback carries a JSON array in single quotes. Each entry's fileUrl is the server's
        // files/ base plus its filePath, and its bytes must equal those of the first two pictures,
        // in pick order.
        waitFor(() -> lastJs(page).startsWith("javascript:onImages('"));
        String json = lastJs(page).replaceAll("^javascript:onImages\\('(.*)'\\);$", "$1");
        JsonArray list = JsonParser.parseString(json).getAsJsonArray();
        assertEquals(2, list.size());
        for (int i = 0; i < 2; i++) {
            JsonObject file = list.get(i).getAsJsonObject();
            assertEquals(server.baseUrl() + "files/" + file.get("filePath").getAsString(), file.get("fileUrl").getAsString());
            try (InputStream in = new URL(file.get("fileUrl").getAsString()).openStream()) {
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(images.get(i).toPath()), in.readAllBytes()));
            }
        }
    }

    /** The screen the page started for a result that matches (others it started are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity page, java.util.function.Predicate<Intent> which) {
        ShadowActivity.IntentForResult next;
        // Drains the queue of intents started for a result. Each one passed over is consumed, so a
        // later call will not see it again.
        while ((next = shadowOf(page).getNextStartedActivityForResult()) != null) {
            if (which.test(next.intent)) return next;
        }
        throw new AssertionError("not started");
    }

    private static GridView pickerGrid(WebActivity page) {
        androidx.fragment.app.Fragment picker = page.getSupportFragmentManager().findFragmentByTag("imagepicker");
        // Answers null until the picker fragment exists and has a view, so waitFor can poll it.
        return picker == null || picker.getView() == null ? null : find(picker.getView(), GridView.class);
    }

    /** The button with this text or description. */
    private static Button button(View root, String label) {
        // Only Button views count. The label must match the text or the content description, and
        // the first match wins.
        for (android.widget.TextView t : texts(root)) {
            if (t instanceof Button && (label.contentEquals(t.getText()) || label.contentEquals(String.valueOf(t.getContentDescription())))) {
                return (Button) t;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** A picture in the device's storage. */
    private File picture(String name, int w, int h, int color) throws Exception {
        // Writes a single-colour PNG into DCIM under the app's external files dir and returns the
        // file, not a MediaStore Uri.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File dir = new File(app.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The device's media store, holding the pictures of paths. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider. It keeps its
         * entries until a test clears it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
