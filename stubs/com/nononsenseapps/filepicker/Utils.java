/*
 * Stand-in for Utils of NoNonsense-FilePicker (com.nononsenseapps:filepicker). Maven Central has
 * 4.2.1, but the app calls a fork's API (getFileForUri with a Context, a filter mode in the picker)
 * and 4.2.1 needs the old com.android.support libraries that the mirror does not serve.
 * getFileForUri gives the file behind a file:// Uri or a content Uri of one of the app's
 * FileProviders, reading the provider's paths XML (root-path, files-path, cache-path,
 * external-path, external-files-path, external-cache-path) as androidx FileProvider does.
 */
package com.nononsenseapps.filepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.List;

public class Utils {

    public static File getFileForUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("No file behind " + uri);
        }
        String rootName = segments.get(0);
        String rest = uri.getPath().substring(rootName.length() + 1);
        ProviderInfo provider = context.getPackageManager()
                .resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        if (provider != null) {
            try (XmlResourceParser paths = provider.loadXmlMetaData(context.getPackageManager(),
                    "android.support.FILE_PROVIDER_PATHS")) {
                for (int event = paths == null ? XmlPullParser.END_DOCUMENT : paths.next();
                     event != XmlPullParser.END_DOCUMENT; event = paths.next()) {
                    if (event == XmlPullParser.START_TAG && rootName.equals(paths.getAttributeValue(null, "name"))) {
                        File base = baseDir(context, paths.getName());
                        String path = paths.getAttributeValue(null, "path");
                        if (base != null) {
                            return new File(path == null ? base : new File(base, path), rest);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot read the paths of " + uri.getAuthority(), e);
            }
        }
        throw new IllegalArgumentException("No file behind " + uri);
    }

    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }
}
