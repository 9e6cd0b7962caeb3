/*
 * Drives the pick screen's order-image dialog under Robolectric and checks the JSON the app posts
 * to /DocumentImagingFiles. openAttachImages turns on an image profile in the control record,
 * opens Picking, long-presses the order number and finds the dialog by its "attachImages" tag.
 * takePhoto and tapSlot then work on that dialog's grid. openAttachImages sets the controller and
 * pick fields, so it must run before takePhoto, which reads the camera intent from pick. After
 * each click the main looper is idled so posted UI work has run before anything is asserted.
 */
package com.weltador.eclipse.wmsapp.attachimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.picktask.PickActivity;
import com.weltador.eclipse.wmsapp.picktask.PickingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J33 attach order images: a long press on the pick card's order number, a camera photo, Upload -> DocumentImagingFiles. */
public class AttachImagesTest extends PickingTestBase {

    /**
     * Kept so the recreation test can call recreate() on the same activity and swap pick for the
     * rebuilt one.
     */
    private ActivityController<PickActivity> controller;
    private PickActivity pick;

    private AttachImagesDialogFragment openAttachImages() throws Exception {
        // The regex brace is escaped because a bare { is a quantifier. replaceFirst inserts the
        // profile key just after the record's first opening brace, so the control record carries
        // profile ORDIMG. The upload body must later echo that value as profileId.
        clickTile(openDashboard(CONTROL_RECORD.replaceFirst("\\{", "{\"wmsOrderImageAttachmentProfile\": \"ORDIMG\",")), "Picking");
        controller = Robolectric.buildActivity(PickActivity.class, started(PickActivity.class)).setup();
        pick = controller.get();
        // The long press below needs a filled card. The S100 that uploads send as linkId is this
        // card text without its ".0001" part.
        waitFor("pick card", () -> screenText(pick).contains("S100.0001"));
        pick.findViewById(R.id.orderIdValue).performLongClick();
        // Fragment transactions are committed asynchronously. Without idling, findFragmentByTag
        // below would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return (AttachImagesDialogFragment) pick.getSupportFragmentManager().findFragmentByTag("attachImages");
    }

    /** Taps an empty slot, chooses the camera and hands back the camera's thumbnail. */
    private void takePhoto(AttachImagesDialogFragment attach, int slot) {
        tapSlot(attach, slot);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLL).performClick();
        // Takes the intent the dialog launched, so receiveResult can route the reply back to the
        // same request.
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 8x6 bitmap in the "data" extra is how an ACTION_IMAGE_CAPTURE result carries a
        // thumbnail when no output file is given.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapSlot(AttachImagesDialogFragment attach, int slot) {
        GridView grid = attach.requireView().findViewById(R.id.grid_view);
        // No row view is passed. The slot index serves as both position and id, as GridView's item
        // listener receives them.
        grid.performItemClick(null, slot, slot);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOnOrderAttachesACameraPhotoToTheSalesOrder() throws Exception {
        AttachImagesDialogFragment attach = openAttachImages();
        takePhoto(attach, 0);
        attach.requireView().findViewById(R.id.uploadBtn).performClick();

        String body = waitForRequest("POST", "/DocumentImagingFiles").body;
        // Base64 of a JPEG starts with /9j/, seen here with its slashes escaped in the JSON. The
        // link is the order part of the card's S100.0001.
        assertTrue(body, body.startsWith("{\"base64Document\":\"\\/9j\\/")
                && body.contains("\"fileExtension\":\"jpeg\"") && body.contains("\"profileId\":\"ORDIMG\"")
                && body.contains("\"links\":[{\"linkType\":\"SalesOrder\",\"linkId\":\"S100\"}]") && body.contains("\"attachUserId\":\"JSMITH\""));
        assertEquals("Sending...", lastToast());
        // Exactly one request to this path, so a single Upload click posts once.
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/DocumentImagingFiles")).count());
    }

    /** The screen is recreated (a turn of the device) with the dialog open: the dialog comes back and uploads for its order. */
    @Test
    public void dialogRecreatedWithTheScreenStillUploadsForItsOrder() throws Exception {
        openAttachImages();
        // recreate() rebuilds the activity, and the fragment manager restores the dialog under the
        // same tag. The dialog is therefore looked up again on the new activity, and pick is
        // reassigned so takePhoto uses it.
        pick = controller.recreate().get();
        AttachImagesDialogFragment attach = (AttachImagesDialogFragment) pick.getSupportFragmentManager().findFragmentByTag("attachImages");
        takePhoto(attach, 0);
        attach.requireView().findViewById(R.id.uploadBtn).performClick();

        String body = waitForRequest("POST", "/DocumentImagingFiles").body;
        // The link id still being S100 shows the restored dialog kept its order across the
        // rebuild.
        assertTrue(body, body.contains("\"links\":[{\"linkType\":\"SalesOrder\",\"linkId\":\"S100\"}]"));
    }

    @Test
    public void uploadNeedsAnImageAndAFailedUploadIsReported() throws Exception {
        AttachImagesDialogFragment attach = openAttachImages();
        View upload = attach.requireView().findViewById(R.id.uploadBtn);
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With every slot empty, Upload only shows this toast.
        assertEquals("Please attach at-least 1 image to upload.", lastToast());

        // A photo, then Delete from the filled slot's sheet: the slot is empty again.
        takePhoto(attach, 2);
        tapSlot(attach, 2);
        // Delete on the filled slot's sheet empties it again, so the next Upload is refused with
        // the same toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        upload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please attach at-least 1 image to upload.", lastToast());

        // From here the POST is answered with status 400 and an error list, so the upload of the
        // photo in slot 1 fails.
        doc("POST", "DocumentImagingFiles", "{\"_status\": 400, \"errors\": [{\"message\": \"Profile not found\"}]}");
        takePhoto(attach, 1);
        upload.performClick();
        waitForRequest("POST", "/DocumentImagingFiles");
        // The reply is handled asynchronously, so the failure toast is polled for rather than read
        // at once.
        waitFor("failure toast", () -> ShadowToast.showedToast("Could not attach the image."));
    }

    /** A PNG picked from the gallery goes out as the JPEG the upload encodes, and is labelled so. */
    @Test
    public void galleryPngIsLabelledAsTheJpegItIsSentAs() throws Exception {
        AttachImagesDialogFragment attach = openAttachImages();
        tapSlot(attach, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.folderLL).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        // Written under the activity's external files directory and handed back as a content URI
        // built with the app's FileProvider authority, as a gallery pick would return.
        File png = new File(pick.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Maps the png extension to image/png here. The test then proves the PNG type is not what
        // the upload reports.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(pick, "com.weltador.eclipse.wmsapp", png)));
        shadowOf(Looper.getMainLooper()).idle();
        attach.requireView().findViewById(R.id.uploadBtn).performClick();

        String body = waitForRequest("POST", "/DocumentImagingFiles").body;
        // Even for a PNG source the body starts with JPEG base64 and says jpeg, because the upload
        // re-encodes the image.
        assertTrue(body, body.startsWith("{\"base64Document\":\"\\/9j\\/") && body.contains("\"fileExtension\":\"jpeg\""));
    }
}
