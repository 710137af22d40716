/*
 * Holds one process-wide DbxClientV2, created by the first init call from either a token or a
 * credential. Later init calls are ignored until setDbxClientNull clears the client, so a new
 * token or credential takes effect only after clearing.
 */
package com.zalvimex;

import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Singleton to hold our single DbxClientV2 instance.
 * <p>
 * This lets us share a single client instance between our activities, while ensuring we only
 * create one such instance.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    /**
     * Initialize a DbxClientV2 instance, which can be accessed using the getClient() method.
     * Does nothing if a client already exists.
     *
     * @param accessToken Dropbox OAuth2 access token
     */
    public static void init(String accessToken) {
        if (sDbxClient == null) {
            sDbxClient = new DbxClientV2(DbxRequestConfigFactory.getRequestConfig(), accessToken);
        }
    }
    public static void init(DbxCredential credential) {

        // Builds a new credential from the access token, expiry, refresh token and app key of the
        // one passed in; this is done even when a client already exists and the result is then
        // discarded.
        DbxCredential newCredential = new DbxCredential(credential.getAccessToken(),
                credential.getExpiresAt(),
                credential.getRefreshToken(),
                credential.getAppKey());

        if (sDbxClient == null) {
            sDbxClient = new DbxClientV2(DbxRequestConfigFactory.getRequestConfig(), newCredential);
        }
    }

    /**
     * Get a DbxClientV2 instance that can be used to make Dropbox API calls.
     */
    public static DbxClientV2 getClient() {
        // Returns null before any init, or after setDbxClientNull.
        return sDbxClient;
    }

    public static void setDbxClientNull() {
        // The next init call will then build a new client from its own arguments.
        sDbxClient = null;
    }
}
