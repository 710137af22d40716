package com.zalvimex;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.OkHttp3Requestor;

/** The one Dropbox request config of the app (client identifier, OkHttp transport), built on first use. */
public class DbxRequestConfigFactory {
    private static DbxRequestConfig sDbxRequestConfig;

    public static synchronized DbxRequestConfig getRequestConfig() {
        if (sDbxRequestConfig == null) {
            sDbxRequestConfig = DbxRequestConfig.newBuilder("BookKeeper")
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
        }
        return sDbxRequestConfig;
    }

    /** The setting for where Dropbox requests go: the given transport replaces the default from the next client on. */
    public static synchronized void setHttpRequestor(HttpRequestor requestor) {
        sDbxRequestConfig = DbxRequestConfig.newBuilder("BookKeeper").withHttpRequestor(requestor).build();
    }
}
