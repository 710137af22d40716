package com.zalvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.zalvimex.databinding.ActivityUploadBillFileBinding;
import com.zalvimex.dialogs.GalleryCameraOptionBottomSheetDialog;
import com.zalvimex.dialogs.PickFileFromBottomSheetDialog;
import com.zalvimex.voucher.UploadBillFileActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * NavDrawer's AI menu → "Upload purchase bill": the bill is sent only with the user's consent and a
 * file, and only while the account has upload credits, which the vendor server (no credits bought)
 * does not grant.
 */
public class VoucherActionsBillUploadTest extends VoucherScreensTest {

    /** The view of the AI options popup (a PopupWindow, in its own window) with the given id. */
    private static View popupItem(int id) {
        Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (View root : roots) {
            if (root.findViewById(id) != null) return root.findViewById(id);
        }
        throw new AssertionError("the AI options popup is not shown");
    }

    @Test
    public void billIsSentOnlyWithConsentAFileAndUploadCredits() throws Exception {
        // as on a device, the app was installed/updated at some time (addDevice's request reads it)
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        assertTrue(navDrawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_bk_ai)));
        idle();
        popupItem(R.id.itemUploadBill).performClick();
        Activity upload = start(nextScreen(UploadBillFileActivity.class));
        ActivityUploadBillFileBinding screen = DataBindingUtil.findBinding(upload.findViewById(R.id.cbAuthorize));

        screen.btnSendToBkTeam.performClick();
        assertEquals("You must agree to the authorization", ShadowToast.getTextOfLatestToast());
        screen.cbAuthorize.setChecked(true);
        screen.btnSendToBkTeam.performClick();
        assertEquals("File attachment is required.", ShadowToast.getTextOfLatestToast());

        File bill = new File(app.getCacheDir(), "bill.pdf");
        Files.write(bill.toPath(), "%PDF-1.4 bill".getBytes());
        screen.btnUploadFile.performClick();
        idle();
        ((PickFileFromBottomSheetDialog) ((FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("dialog")).file();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));

        // the gallery opened and left without a choice keeps the file picked before
        AccountJobsTest.tap(screen.btnUploadFile);
        ((PickFileFromBottomSheetDialog) ((FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("dialog")).image();
        idle();
        ((GalleryCameraOptionBottomSheetDialog) ((FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("dialog")).gallery();
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        while (shadowOf(upload).getNextStartedActivity() != null) { } // the file picker, already answered
        screen.btnSendToBkTeam.performClick();
        String refused = app.getString(R.string.some_error_try_later);
        waitUntil(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView message = shown != null && shown.isShowing() ? shown.findViewById(android.R.id.message) : null;
            return message != null && refused.contentEquals(message.getText());
        }, "the server to refuse the upload");
        assertNull("no mail is sent", shadowOf(upload).getNextStartedActivity());
    }
}
