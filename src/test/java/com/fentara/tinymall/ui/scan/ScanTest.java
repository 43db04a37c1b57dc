package com.fentara.tinymall.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;
import com.fentara.tinymall.R;
import com.fentara.tinymall.entity.ColleagueInviteShareEntity;
import com.fentara.tinymall.ui.colleague.ColleagueInviteActivity;
import com.fentara.tinymall.ui.colleague.ColleagueInviteResultActivity;
import com.fentara.tinymall.ui.colleague.ColleagueTestBase;
import com.fentara.tinymall.ui.home.ShopActivity;
import com.fentara.tinymall.ui.web.WebActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home → scan, reading a QR code from a picked picture (the camera is a stand-in). */
public class ScanTest extends ColleagueTestBase {

    private ScanActivity scan;

    private void scan(String text) {
        scan = openScan();
        scanFromAlbum(scan, text);
    }

    @Test
    public void comboAndStoneLinksOpenTheirPages() {
        logIn("86", "13800000001");
        for (String link : new String[] {server.h5Url() + "combinationList?combId=c1", server.h5Url() + "quarryStoneDetail?blockId=b1"}) {
            scan(link);
            Intent web = shadowOf(scan).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(link, web.getStringExtra("url"));
            assertTrue(scan.isFinishing());
        }
    }

    @Test
    public void shopShareLinkOpensTheShop() {
        logIn("86", "13800000001");
        scan(server.h5Url() + "shareDownload?from=app&orgId=org2&orgName=MarbleKing");

        Intent shop = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("org2", shop.getStringExtra("orgId"));
        assertEquals("MarbleKing", shop.getStringExtra("orgName"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void inviteCodeOpensTheInvitation() {
        logIn("86", "13800000001");
        scan("52013140");

        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent invite = shadowOf(scan).getNextStartedActivity();
        assertEquals(ColleagueInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("52013140", invite.getStringExtra("markCode"));
        ColleagueInviteShareEntity data = (ColleagueInviteShareEntity) invite.getSerializableExtra("data");
        assertEquals("MarbleKing", data.getOrgName());
        assertEquals("Zhang Wei", data.getNickname());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void inviteCodeTheServerTurnsDownShowsTheResultScreen() {
        logIn("86", "13800000001");
        scan("52013141");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ColleagueInviteResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(522002, result.getIntExtra("data", -1));
        assertToast("This invitation code has expired");
        ColleagueInviteResultActivity failed = Robolectric.buildActivity(ColleagueInviteResultActivity.class, result).setup().get();
        assertEquals(failed.getString(R.string.application_failed), text(failed, R.id.tvResult));

        logIn("86", "13900000001");
        scan("52013140");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        result = shadowOf(scan).getNextStartedActivity();
        assertEquals(522004, result.getIntExtra("data", -1));
        assertToast("You are already a member of MarbleKing");
        ColleagueInviteResultActivity member = Robolectric.buildActivity(ColleagueInviteResultActivity.class, result).setup().get();
        assertEquals(member.getString(R.string.application_approved), text(member, R.id.tvResult));
    }

    @Test
    public void anythingElseIsUnrecognized() {
        logIn("86", "13800000001");
        scan("hello 42");

        assertToast(scan.getString(R.string.unrecognized));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void cameraScanOfAnInviteCodeKeepsTheScreenForTheLookup() {
        logIn("86", "13800000001");
        scan = openScan();
        settleUntil(() -> analysis() != null);

        showToCamera("52013140");
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        assertFalse(scan.isFinishing());
        Intent invite = shadowOf(scan).getNextStartedActivity();
        assertEquals(ColleagueInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("52013140", invite.getStringExtra("markCode"));
    }

    /** The image analysis the scan screen bound to the (stand-in) camera. */
    private ImageAnalysis analysis() {
        Object provider = field(ProcessCameraProvider.class, null, "INSTANCE");
        for (Object binding : (List<?>) field(ProcessCameraProvider.class, provider, "bindings")) {
            if (field(binding.getClass(), binding, "lifecycle") != scan.getLifecycle()) continue;
            for (Object useCase : (List<?>) field(binding.getClass(), binding, "useCases")) {
                if (useCase instanceof ImageAnalysis) return (ImageAnalysis) useCase;
            }
        }
        return null;
    }

    private static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the analysis one camera frame (grey levels) showing a QR code of text in its middle. */
    private void showToCamera(String text) {
        int size = 600;
        Bitmap code = qrCode(text);
        byte[] grey = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean dark = x >= 100 && x < 500 && y >= 100 && y < 500 && code.getPixel(x - 100, y - 100) == Color.BLACK;
                grey[y * size + x] = (byte) (dark ? 0 : 255);
            }
        }
        ImageProxy frame = new ImageProxy() {
            @Override public void close() {}
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return size; }
            @Override public int getHeight() { return size; }
            @Override public PlaneProxy[] getPlanes() {
                return new PlaneProxy[] {() -> ByteBuffer.wrap(grey)};
            }
        };
        ImageAnalysis analysis = analysis();
        Executor executor = (Executor) field(ImageAnalysis.class, analysis, "executor");
        ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) field(ImageAnalysis.class, analysis, "analyzer");
        executor.execute(() -> analyzer.analyze(frame));
    }
}
