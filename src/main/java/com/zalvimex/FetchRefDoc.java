/*
 * Opens a reference document attached to a record, picking its source from connectivity and the
 * form of the stored reference. When online, it requires the diamond plan, and http(s) references
 * are downloaded through DownloadManager or opened if a copy is already present.
 * Otherwise, a bare file name is looked for first in the company's folder and then in the Ref_Doc
 * folder. If it is found in neither, it is fetched from Dropbox, provided syncAllowed passes.
 * Every path ends in openFile, whose intent type depends on the isItem flag given at construction.
 */
package com.zalvimex;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalvimex.helper.DialogUtils;
import com.zalvimex.helper.MixPanelUtils;
import com.bumptech.glide.Glide;
import com.dropbox.core.v2.files.FileMetadata;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FetchRefDoc {

    public ProgressDialog dialog;
    Context context;
    boolean isItem;

    public FetchRefDoc(Context context, boolean isItem) {
        this.context = context;
        this.isItem = isItem;
    }

    /**
     * Arguments: str_path is a URL, a bare file name or a full local path. imageView and hashMap
     * are used only after a successful Dropbox download, and hashMap must be non-null whenever
     * imageView is.
     */
    public void downloadAndOpenDoc(String str_path, ImageView imageView, HashMap<String, Object> hashMap) {

        if (Singleton.INSTANCE.isOnline(context)) {
            // The upgrade dialog replaces any download attempt when the diamond plan is not
            // active.
            if (!Singleton.INSTANCE.isDiamondPlan(context)) {
                DialogUtils.Companion dialogUtils = DialogUtils.Companion;
                dialogUtils.showUpgradeDialog(context, context.getString(R.string.diamond_plan_required), 1);
                return;
            }
            // Any string starting with "http" passes this check. Other references fall through to
            // the local lookup below.
            if (str_path.startsWith("http") || str_path.startsWith("https")) {
                downloadOrOpenFile(context, str_path);
                return;
            }
        }

        SharedPreferences mysp;
        mysp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The regex strips the last extension from the stored database name, e.g. "shop.db"
        // becomes "shop". That name is used as the company folder name both locally and on
        // Dropbox.
        String fileName = mysp.getString("globalDatabaseName", "").replaceFirst("[.][^.]+$", "");

        // A reference without a slash is treated as a file name to search for. Anything with a
        // slash is opened directly as a local path at the final else.
        if (!str_path.contains("/")) {
            File cmpFolder = new File(BKConstants.getBKDirectoryPath(fileName));
            File cmpFile = new File(cmpFolder, str_path);

            // The company folder is checked before the shared Ref_Doc folder, so a copy in the
            // company folder wins.
            if (cmpFile.exists()) {
                Log.i("BKRef", "opening from cmpFolder");
                openFile(cmpFile.getAbsolutePath());

                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("Transaction_Ref_Doc", "Viewed");
                FlurryAgent.logEvent("Transactions", articleParams);
                MixPanelUtils.Companion.track(context, "Transactions", articleParams);
            } else {
                File refDocFolder = new File(BKConstants.getBKDirectoryPath("Ref_Doc"));
                File refDocFile = new File(refDocFolder, str_path);

                if (refDocFile.exists()) {
                    Log.i("BKRef", "opening from Ref_Doc");
                    openFile(refDocFile.getAbsolutePath());

                    Map<String, String> articleParams = new HashMap<String, String>();
                    articleParams.put("Transaction_Ref_Doc", "Viewed");
                    FlurryAgent.logEvent("Transactions", articleParams);
                    MixPanelUtils.Companion.track(context, "Transactions", articleParams);
                } else {
                    // Checks the admin sync flag, network state and the presence of a stored
                    // Dropbox token.
                    if (syncAllowed()) {
                        // For example, database "shop" and reference "r1.jpg" give the remote path
                        // "/shop/r1.jpg" and the local file shop-folder/r1.jpg.
                        String path = "/" + fileName + "/" + str_path;

                        File mFolder = new File(BKConstants.getBKDirectoryPath(fileName));
                        // The folder is created first so the download task has somewhere to write
                        // the file.
                        if (!mFolder.exists()) {
                            mFolder.mkdirs();
                        }

                        File file = new File(mFolder, str_path);

                        // The order is remote path, then local destination. This is the pair the
                        // task receives.
                        String[] params = {path, file.getAbsolutePath()};

                        // This local dialog, not the public field, is the one the callback closes.
                        // It is dismissed on both success and error.
                        ProgressDialog dialog = new ProgressDialog(context);
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setCancelable(true);
                        dialog.setMessage(context.getString(R.string.downloading));
                        dialog.show();

                        new DropboxDownloadDocFileTask(DropboxClientFactory.getClient(), new DropboxDownloadDocFileTask.Callback() {
                            @Override
                            public void onDownloadComplete(FileMetadata result) {

                                dialog.dismiss();

                                // A null result only dismisses the dialog; nothing is opened.
                                if (result != null) {
                                    if (imageView != null) {
                                        // Shows the downloaded file in the caller's ImageView
                                        // through a FileProvider URI and records its local path
                                        // under "imagePath" in the caller's map.
                                        Glide.with(context).load(FileProvider.getUriForFile(context, "com.zalvimex.provider", new File(file.getAbsolutePath()))).into(imageView);
                                        hashMap.put("imagePath", file.getAbsolutePath());
                                    }
                                    openFile(file.getAbsolutePath());

                                    Map<String, String> articleParams = new HashMap<String, String>();
                                    articleParams.put("Transaction_Ref_Doc", "Viewed_Dropbox");
                                    FlurryAgent.logEvent("Transactions", articleParams);
                                    MixPanelUtils.Companion.track(context, "Transactions", articleParams);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                dialog.dismiss();

                                // Removes any partly written file so a later call does not find it
                                // and open a broken copy.
                                if (file.isFile()) {
                                    file.delete();
                                }

                                Log.e("BK", "Failed to download file.", e);
                                Toast.makeText(context, "An error has occurred: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        Toast.makeText(context, context.getString(R.string.some_error_try_later), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            openFile(str_path);
        }
    }

    public String getFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) return "";
        return url.substring(url.lastIndexOf('/') + 1);
    }

    // Download file or open if already downloaded
    public void downloadOrOpenFile(Context context, String fileUrl) {
        String fileName = getFileNameFromUrl(fileUrl);
        // The name comes from the last URL segment, so the same URL always maps to the same file
        // in the app's external Downloads folder.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            // File already downloaded, open it
            openFile(file.getAbsolutePath());
        } else {
            // File not found, start download
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download runs in the system DownloadManager and the file is not opened when it
            // finishes. It opens on a later call that finds the file already present.
            downloadManager.enqueue(request);
        }
    }


    public void openFile(String filePath) {
        if (isItem) {
            // A missing or null path shows a "file not found" toast instead of launching anything.
            if (filePath != null && new File(filePath).exists()) {
                // The file is shared through a content URI, and the read-permission flag below
                // lets the viewer app open it.
                Uri uri = FileProvider.getUriForFile(context, "com.zalvimex.provider", new File(filePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    // If no app can handle the intent, the exception is caught and a toast is
                    // shown.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (filePath != null && new File(filePath).exists()) {
                Uri uri = FileProvider.getUriForFile(context, "com.zalvimex.provider", new File(filePath));
                MimeTypeMap map = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String ext = fileExt(filePath);
                // A path with no dot gives a null extension, and then no intent is started.
                if (ext != null) {
                    // fileExt keeps the leading dot, so it is removed before the MIME lookup, e.g.
                    // ".pdf" becomes "pdf".
                    String type = map.getMimeTypeFromExtension(ext.substring(1));
                    intent.setDataAndType(uri, type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean syncAllowed() {
        boolean isAdmin, toBeSynced, isConnectedOrConnecting;
        SharedPreferences mysp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        isAdmin = mysp.getBoolean("isAdmin", false);

        // Admins sync only when their toBeSynced flag is set, which defaults to false. Non-admins
        // always pass this part.
        if (isAdmin)
            toBeSynced = mysp.getBoolean("toBeSynced", false);
        else
            toBeSynced = true;


        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting also counts, so the download may start before the
        // connection is usable.
        isConnectedOrConnecting = networkInfo != null
                && networkInfo.isConnectedOrConnecting();

        return toBeSynced && isConnectedOrConnecting && hasToken();
    }

    public String fileExt(String url) {
        // For example, "doc.PDF?x=1" loses its query to become "doc.PDF", which gives ".PDF" and
        // is returned as ".pdf".
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            // Text after a "%" or "/" inside the extension is cut off, e.g. ".jpg%20x" gives
            // ".jpg".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    protected boolean hasToken() {
        // Mode 0 is private mode. Only the presence of the token is checked, not whether it is
        // valid.
        SharedPreferences prefs = context.getSharedPreferences("dropbox-bookkeeper", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);

        return accessToken != null;
    }
}
