/*
 * Base activity for report screens that need storage permission before exporting. Subclasses
 * override the empty export hooks. checkForPermissions decides by platform level whether to export
 * at once or request the permission first, and onRequestPermissionsResult resumes the matching
 * hook by request code. The tagged variant saves its tag in a field, so the same tag reaches the
 * export call after the permission dialog returns. On the newest platform levels the activity also
 * draws behind the system bars, and on every level it installs a chaining default
 * uncaught-exception handler.
 */
package com.zalvimex;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ReportsBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * These request codes tell the untagged export apart from the tagged one in
     * onRequestPermissionsResult, so the two values must differ.
     */
    short REQUEST_PERMISSIONS = 0, REQUEST_PERMISSIONS2 = 1;
    private String permissionTag;
    private static boolean uncaughtHandlerInstalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From this platform level on, content is laid out behind the system bars. Light bar icons
        // are chosen here, and applyEdgeToEdgeInsets is needed to pad the views.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            setLightStatusBarIcons();
        }

        // The previous default handler is captured so that every crash not filtered below is still
        // passed on to it.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = (t, e) -> {
                // The only crash ignored is an SQLiteException whose stack trace passes through the
                // WebView password database class; everything else goes on to the earlier handler.
                if (e.getClass().equals(SQLiteException.class) && raisedInPasswordDatabase(e)) {
                    return;
                }

                if (oldHandler != null) {
                    oldHandler.uncaughtException(t, e);
                } else {
                    // With no earlier handler to delegate to, the process exits with status 2.
                    System.exit(2);
                }
        };

        // This replaces the process-wide default for all threads, once per process, so later
        // activity creations don't chain further handlers.
        if (!uncaughtHandlerInstalled) {
            uncaughtHandlerInstalled = true;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

    }

    private static boolean raisedInPasswordDatabase(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            if (element.getClassName().contains("org.chromium.android_webview.PasswordDatabase")) {
                return true;
            }
        }
        return false;
    }

    /**
     * These hooks are empty here; subclasses override them, and the permission flow calls them
     * once access is settled.
     */
    public void exportButtonClicked() {
    }

    public void exportButtonClicked(String tag) {
    }

    public void exportPdfInvoice() {
    }

    /** The choice made in a share or print sheet. */
    public void resultBack(String from) {
    }

    public void checkForPermissions(String permission, Activity activity) {
        // From API 33 (TIRAMISU), write-storage goes straight to export without a dialog. From API
        // 30 (R) up to 32 it is always requested, without checking whether it is already granted.
        // Below that, or for any other permission, the grant is checked first and requested only
        // when missing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            exportButtonClicked();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);
        } else {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "requesting");
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);
            } else {
                Log.i("BK permission", "already given");
                exportButtonClicked();
            }
        }
    }

    public void checkForPermissions(String permission, String tag, Activity activity) {
        // The tag is stored before any request so onRequestPermissionsResult can pass the same tag
        // to exportButtonClicked(tag) after the dialog.
        this.permissionTag = tag;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            exportButtonClicked(tag);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.i("BK permission", "requesting");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS2);
        } else {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "requesting");
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS2);
            } else {
                Log.i("BK permission", "already given");
                exportButtonClicked(tag);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // Only the first result is checked because each request asks for one permission; an
            // empty result array counts as denied and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "given");
                exportButtonClicked();
            } else {
                Log.i("BK permission", "denied");
                Toast.makeText(ReportsBaseActivity.this, getString(R.string.perm_denied_reports), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSIONS2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("BK permission", "given");
                exportButtonClicked(permissionTag);
            } else {
                Log.i("BK permission", "denied");
                Toast.makeText(ReportsBaseActivity.this, getString(R.string.perm_denied_reports), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Light appearance gives dark icons on both the status and navigation bars, which suits light
     * content drawn behind them.
     */
    void setLightStatusBarIcons() {
        final WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        windowInsetsController.setAppearanceLightNavigationBars(true);
    }

    /**
     * Adds the system bar insets to the view's original padding, which is captured once up front
     * so repeated inset dispatches don't pile up. For example, top padding 8 with a 24 px status
     * bar always becomes 32, never 56. Returning the insets unconsumed lets child views see them
     * too, and requestApplyInsets triggers the first pass.
     */
    protected void applyEdgeToEdgeInsets(View root) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
        final int initialLeft = root.getPaddingLeft();
        final int initialTop = root.getPaddingTop();
        final int initialRight = root.getPaddingRight();
        final int initialBottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    initialLeft + insets.left,
                    initialTop + insets.top,
                    initialRight + insets.right,
                    initialBottom + insets.bottom
            );
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(root);
    }
}
