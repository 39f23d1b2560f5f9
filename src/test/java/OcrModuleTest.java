/*
 * Drives the OCR module through UniAppHost as the runtime would. Each test gets a host started in
 * the before-method with printing off, so callback results only collect in host.results. call
 * sends one JSON call through the host's full loop of permissions, camera page and user, and
 * expects exactly one result. openPage instead opens the camera page without that loop, so tests
 * can feed UI actions, camera errors, frames and engine results to the page by hand.
 */
import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrodex.erp.R;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.fragment.CameraListener;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.ocr.sdk.holder.UiActionRunnable;
import com.tencent.youtu.sdkkitframework.framework.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OCR module's calls, through the example host as the runtime joins them. */
@RunWith(RobolectricTestRunner.class)
public class OcrModuleTest {
    /**
     * Shared with the WeCom tests so both modules read the same image.
     */
    static final String PNG = WeworkModuleTest.PNG;
    /**
     * Spliced into fastjson's lenient object literals, which accept unquoted keys and single
     * quotes; options appended after it must therefore start with a comma.
     */
    static final String KEYS = "secretId:'id',secretKey:'key'";
    /**
     * JUnit makes a new instance per test, so each test has its own host and result list.
     */
    final UniAppHost host = new UniAppHost();

    @Before
    public void start() {
        host.print = false;
        host.start();
    }

    /**
     * A call that never calls back, or calls back twice, fails here rather than returning a wrong
     * result.
     */
    JSONObject call(String json) throws Exception {
        List<Object> results = host.call(JSON.parseObject(json));
        assertEquals(1, results.size());
        return (JSONObject) results.get(0);
    }

    /** The camera page on grey frames, permissions granted, with no user playing. */
    OcrDetectFragment openPage(String options) {
        // Permissions are granted up front so the module starts the camera page at once; host.call
        // would otherwise have to answer Android's permission dialog.
        System.setProperty("ocr.camera.picture", "");
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With options ",ocrType:'bankCard'" the argument is
        // {secretId:'id',secretKey:'key',ocrType:'bankCard'}.
        host.ocr.ocr(JSON.parseObject("{" + KEYS + options + "}"), host.printer("ocr.ocr"));
        // openOcrPage only starts the page and its surface; the host's step loop is not run, so
        // nothing clicks or waits.
        return host.openOcrPage(shadowOf(host.app).getNextStartedActivity());
    }

    /**
     * Pairs the arguments into a map: run(page, "ui_action", "pass", "ui_tips", "ocr_no_card")
     * gives {ui_action=pass, ui_tips=ocr_no_card}. An odd count throws. The runnable runs at once
     * on the test thread.
     */
    static void run(OcrDetectFragment page, Object... keysAndValues) {
        HashMap<Object, Object> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        new UiActionRunnable(page.sdkState, data).run();
    }

    static Bitmap image(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        // The first two bytes must be the JPEG start marker, so a result still encoded as PNG
        // fails before decoding.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void base64ToFileWritesTheDecodedBytes() throws Exception {
        JSONObject result = call("{module:'ocr',method:'base64ToFile',args:[{base64:'" + PNG + "'}]}");
        assertEquals(1, result.getIntValue("code"));
        // The written file must hold exactly the decoded bytes, read back from the path the result
        // gives.
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(Paths.get(result.getString("result"))));
    }

    @Test
    public void compressBase64ImageFitsTheSizeAsJpeg() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // Random opaque pixels from a fixed seed compress poorly and are the same on every run;
        // OR-ing in 0xFF000000 forces full alpha.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 400; x++) photo.setPixel(x, y, random.nextInt() | 0xFF000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // The first round asks for 20 KB; the second omits compressSize and still expects the
        // result within 150 KB.
        for (int size : new int[] {20, 150}) {
            String sizeOption = size == 20 ? ",compressSize:20" : "";
            JSONObject result = call("{module:'ocr',method:'compressBase64Image',args:[{base64:'" + base64 + "'" + sizeOption + "}]}")
                    .getJSONObject("result");
            assertTrue(Base64.decode(result.getString("base64"), Base64.DEFAULT).length <= size * 1024);
            assertTrue(image(result.getString("base64")) != null);
            // The original size, from the noisy PNG, must exceed the compressed JPEG's size in
            // both rounds.
            assertTrue(result.getIntValue("originalSize") > result.getIntValue("compressedSize"));
        }
    }

    @Test
    public void emptyBase64IsRefusedByEachCall() throws Exception {
        // Empty base64 is refused with code -1 and a message specific to each call.
        JSONObject result = call("{module:'ocr',method:'base64ToFile',args:[{base64:''}]}");
        assertEquals(-1, result.getIntValue("code"));
        assertEquals("请配置需转换的base64数据源", result.getString("msg"));
        result = call("{module:'ocr',method:'compressBase64Image',args:[{base64:''}]}");
        assertEquals(-1, result.getIntValue("code"));
        assertEquals("请配置需压缩的base64数据源", result.getString("msg"));
    }

    @Test
    public void scanOfACardReturnsItsPreviewArea() throws Exception {
        // The host sets the camera picture property to the card file before the module runs, and
        // its page loop plays the user.
        JSONObject result = call("{module:'ocr',method:'ocr',cameraPicture:'examples/card.png',args:[{" + KEYS + ",ocrType:'bankCard'}]}");
        assertEquals(1, result.getIntValue("code"));
        assertEquals("BankCardOCR", JSON.parseObject(result.getString("data")).getString("CardType"));
        assertFalse(result.getString("ocrRequestId").isEmpty());
        Bitmap preview = image(result.getString("base64Image"));
        // The card frame cut from the 480x300 picture, its middle the card's blue.
        assertTrue(preview.getWidth() < 480 && preview.getHeight() < 300);
        int middle = preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2);
        assertTrue(Color.blue(middle) > 180 && Color.red(middle) < 100);
        // Closing runs the modules' destroy hooks, after which the SDK kit must hold no listener.
        host.close();
        assertNull(OcrSDKKit.getInstance().listener);
    }

    @Test
    public void manualModeSendsTheFrameOnCapture() throws Exception {
        // modeType 1 has no automatic scan; the host presses capture as soon as the button is
        // visible.
        JSONObject result = call("{module:'ocr',method:'ocr',cameraPicture:'',capture:true,args:[{" + KEYS + ",modeType:1}]}");
        assertEquals(1, result.getIntValue("code"));
        assertEquals("IDCardOCR_FRONT", JSON.parseObject(result.getString("data")).getString("CardType"));
    }

    @Test
    public void noCardTurnsTheScanManualAfterTheTimeout() throws Exception {
        // The clock is Robolectric's, moved only by the host's 100 ms idle steps, so at least 5000
        // ms means at least 50 steps passed before the result.
        long started = SystemClock.uptimeMillis();
        JSONObject result = call("{module:'ocr',method:'ocr',cameraPicture:'',capture:true,args:[{" + KEYS + ",autoTimeOut:3}]}");
        assertEquals(1, result.getIntValue("code"));
        assertTrue(SystemClock.uptimeMillis() - started >= 5000);
    }

    @Test
    public void albumPictureIsSentAndItsCopyDeleted() throws Exception {
        // The host presses the album button once and answers the picker with a file URI for the
        // picture.
        JSONObject result = call("{module:'ocr',method:'ocr',cameraPicture:'',album:'examples/card.png',args:[{" + KEYS + ",albumEnable:true}]}");
        assertEquals(1, result.getIntValue("code"));
        // Full width 480 shows the album picture is sent whole, unlike the scan's cut preview.
        assertEquals(480, image(result.getString("base64Image")).getWidth());
        // The module's copy of the picked picture must be gone from the cache directory after the
        // call.
        assertEquals(0, host.app.getCacheDir().list((dir, name) -> name.startsWith("ocr_album_")).length);
    }

    @Test
    public void ocrIsRefusedWithoutKeysOrPermissions() throws Exception {
        // A missing secretKey is refused with code -1 before any permission is asked.
        JSONObject result = call("{module:'ocr',method:'ocr',args:[{secretId:'id'}]}");
        assertEquals(-1, result.getIntValue("code"));
        assertEquals("请配置您的secretId和secretKey", result.getString("msg"));
        // grant false makes the host deny every requested permission; the result is code -2 with
        // never set, and the camera page is never opened.
        result = call("{module:'ocr',method:'ocr',grant:false,args:[{" + KEYS + "}]}");
        assertEquals(-2, result.getIntValue("code"));
        assertTrue(result.getBooleanValue("never"));
        assertNull(host.ocrPage);
    }

    @Test
    public void backButtonClosesThePageWithoutAResult() {
        OcrDetectFragment page = openPage("");
        // A second of idling lets the page settle before the back button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.backButton.performClick();
        assertTrue(page.getActivity().isFinishing());
        assertFalse(b.b().h);
        // Back must finish the page without any callback.
        assertTrue(host.results.isEmpty());
    }

    @Test
    public void cameraErrorsShowTheirTitle() {
        OcrDetectFragment page = openPage("");
        CameraListener listener = new CameraListener(page);
        // Pairs of error code and expected title; code 9 shares the open-error title with code 1.
        int[][] titles = {{1, R.string.txy_ai_camera_open_error}, {2, R.string.txy_ai_camera_close_error},
                {3, R.string.txy_ai_camera_preview_error}, {9, R.string.txy_ai_camera_open_error}};
        for (int[] title : titles) {
            listener.onEventError(title[0], "hint");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(page.getString(title[1]), shadowOf(dialog).getTitle().toString());
            assertEquals("hint", shadowOf(dialog).getMessage().toString());
        }
        AlertDialog last = (AlertDialog) ShadowDialog.getLatestDialog();
        // Code 4 must show no new dialog, so the latest dialog is still the same instance.
        listener.onEventError(4, "only logged");
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void uiActionsUpdateThePage() {
        OcrDetectFragment page = openPage(",ocrType:'bankCard'");
        // With ocrType bankCard the no-card tip is shown as the bank-card text.
        run(page, "ui_tips", "ocr_no_card");
        assertEquals("未检测到银行卡", page.maskView.tips);
        // not_pass turns tips and line red; pass then restores the page's own colours.
        run(page, "ui_action", "not_pass");
        assertEquals(Color.parseColor("#e94b2c"), page.maskView.tipsPaint.getColor());
        assertEquals(page.getResources().getColor(R.color.txy_red), page.maskView.linePaint.getColor());
        run(page, "ui_action", "pass");
        assertEquals(page.tipsColor, page.maskView.tipsPaint.getColor());
        assertEquals(page.lineColor, page.maskView.linePaint.getColor());
        // card_not_found sets the line white, which the manual-mode checks below rely on.
        run(page, "ui_action", "card_not_found");
        assertEquals(Color.WHITE, page.maskView.linePaint.getColor());
        run(page, "ui_action", "ocr_start_manual_mode");
        assertTrue(page.isManualMode);
        assertTrue(page.manualDialog.isShowing());
        // In manual mode "pass" and tips leave the page as it is.
        run(page, "ui_action", "pass", "ui_tips", "ocr_no_card");
        assertEquals(Color.WHITE, page.maskView.linePaint.getColor());
        page.maskView.setMaskTips("kept");
        run(page, "ui_tips", "ocr_no_card");
        assertEquals("kept", page.maskView.tips);
    }

    @Test
    public void networkRequestWithoutABestFrameWaitsForTheNextOne() {
        OcrDetectFragment page = openPage(",ocrType:'vin'");
        // Requesting the network before any frame was seen must not answer yet.
        run(page, "ui_action", "network_request");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.results.isEmpty());
        Rect area = page.maskView.getPreViewRect();
        // The buffer is sized as a YUV 4:2:0 frame of the preview area, width times height times
        // 3/2, filled with seeded random bytes.
        byte[] card = new byte[area.width() * area.height() * 3 / 2];
        new Random(2).nextBytes(card);
        b.b().b.update(card, area.width(), area.height(), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((JSONObject) host.results.get(0)).getIntValue("code"));
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void innerEngineFailureReportsAnError() {
        OcrDetectFragment page = openPage("");
        // An engine failure with error code 3 reports a string code and the page's inner-error
        // text, then finishes the page.
        run(page, "process_action", "failed", "error_code", 3, "message", "engine");
        JSONObject result = (JSONObject) host.results.get(0);
        assertEquals("OcrSdk.InnerOcrError", result.getString("code"));
        assertEquals(page.getString(R.string.txt_inner_sdk_ocr), result.getString("msg"));
        assertTrue(page.getActivity().isFinishing());
    }
}
