/*
 * Drives the lens classifier screen end to end under Robolectric. A back camera and the camera
 * permission are faked, the preview fragment is handed a surface, and single-colour NV21 frames
 * are pushed through the camera's preview callback after each capture tap. A blue frame must fill
 * the first result card, and tapping that card must start the product detail screen with id 1002.
 * A black frame must show the no-results text. The feedback sheet is then filled and sent, and the
 * request body stored under target/stub-server-posts/zenfeedback is read back and checked.
 */
package com.melmemex.lens;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.camera.classifier.CameraPreviewFragment;
import app.productdata.ProductDataManager;

import com.melmemex.lens.ui.camera.ClassifierActivity;
import com.melmemex.lens.ui.camera.InferenceResultFragment;
import com.melmemex.lens.ui.camera.ProductDetailActivity;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.testing.StubServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionFeedbackTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aCapturedFrameShowsItsProductAndFeedbackReachesTheServer() throws Exception {
        // Resolving ProductDataManager from the global Koin container before the activity is built
        // gets it created up front; the returned instance is not kept.
        GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(ProductDataManager.class), null, null);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as back-facing with the shadow camera so the classifier has a
        // camera to open; the permission granted on the next line is the other half of that setup.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ClassifierActivity> controller = Robolectric.buildActivity(ClassifierActivity.class).setup();
        ClassifierActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        CameraPreviewFragment preview = (CameraPreviewFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // The test calls the fragment's surface listener itself with a 720x1280 surface instead of
        // waiting for the view to report one.
        preview.surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The preview keeps the camera's aspect across the display's width.
        preview.textureView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs for both sides, so the view picks its own width,
        // which must equal the display width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, preview.textureView.getMeasuredWidth());

        // An ocean-blue frame: the Ocean Shower Gel card, whose tap opens its detail screen.
        InferenceResultFragment card = activity.resultFragments.get(0);
        capture(activity, preview.camera, 30, 90, 200);
        // The card is checked only once its result is set and its name matches; contentEquals
        // compares the CharSequence from getText without converting it first.
        waitFor(() -> card.result != null && "Ocean Shower Gel".contentEquals(card.nameText.getText()));
        card.pagerContainer.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // -1 as the default makes a missing extra fail the check instead of throwing.
        assertEquals(1002, detail.getIntExtra("PRODUCT_ID_INTENT_EXTRA_KEY", -1));

        // A black frame scores under 0.33 for every label: "no results found".
        waitFor(() -> activity.captureButton.isEnabled());
        capture(activity, preview.camera, 0, 0, 0);
        waitFor(() -> activity.noResultsText.getVisibility() == View.VISIBLE);

        activity.openFeedbackButton.performClick();
        activity.thumbsDownContainer.performClick();
        ((EditText) activity.findViewById(R.id.edittext_feedback_bottom_sheet_user_comment)).setText("Not this one");
        File posts = new File("target/stub-server-posts/zenfeedback");
        // Names of posts already on disk are recorded so the new post is the file whose name is
        // not among them; list() returns null while the directory does not exist yet.
        List<String> earlier = posts.list() == null ? List.of() : List.of(posts.list());
        activity.sendFeedbackButton.performClick();
        waitFor(() -> posts.list() != null && posts.list().length > earlier.size());
        String body = "";
        // If more than one new file appears, the last one in listFiles order is kept.
        for (File post : posts.listFiles()) {
            if (!earlier.contains(post.getName())) {
                // ISO-8859-1 maps every byte to one char, so the binary PNG part of the multipart
                // body decodes without loss and its PNG signature text can be searched.
                body = new String(Files.readAllBytes(post.toPath()), StandardCharsets.ISO_8859_1);
            }
        }
        assertTrue(body, body.contains("Rating: down") && body.contains("Not this one") && body.contains("Market: GB"));
        assertTrue(body.contains("filename=\"lensCapture.png\"") && body.contains("PNG"));
        // Pauses, stops and destroys the activity so its camera and fragments are torn down at the
        // end of the test.
        controller.pause().stop().destroy();
    }

    /** Taps capture and hands the camera one NV21 preview frame of a single colour. */
    private static void capture(ClassifierActivity activity, Camera camera, int red, int green, int blue) {
        activity.captureButton.performClick();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        // NV21 is a full-resolution Y plane followed by interleaved V and U bytes at quarter
        // resolution, so a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[pixels * 3 / 2];
        // BT.601 conversion truncated to int: the blue frame (30, 90, 200) gives y 84, u 193, v
        // 89, and black gives y 0 with u and v both 128.
        int y = (int) (0.299 * red + 0.587 * green + 0.114 * blue);
        int u = (int) (128 - 0.169 * red - 0.331 * green + 0.5 * blue);
        int v = (int) (128 + 0.5 * red - 0.419 * green - 0.081 * blue);
        for (int i = 0; i < pixels; i++) {
            frame[i] = (byte) y;
        }
        // V comes before U in each pair, as NV21 orders them; each pair covers a 2x2 block of Y
        // pixels.
        for (int i = pixels; i < frame.length; i += 2) {
            // The byte cast keeps the low eight bits, so a value above 127 such as 193 is stored
            // as a negative byte but read back as the same unsigned value.
            frame[i] = (byte) v;
            frame[i + 1] = (byte) u;
        }
        // The frame goes to the preview callback the app set on the shadow camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
