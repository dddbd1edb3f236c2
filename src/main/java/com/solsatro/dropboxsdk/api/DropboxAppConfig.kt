package com.solsatro.dropboxsdk.api

import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2

/**
 * clientIdentifier defaults to "db-" plus the key, e.g. "db-abc".
 */
class DropboxAppConfig (
    val apiKey: String = "YOUR_DROPBOX_APP_KEY",
    val clientIdentifier: String = "db-"+apiKey,
) {
    companion object {
        /** Setting: host[:port] of a Dropbox API on this machine, for all of Dropbox's hosts. */
        const val HOST_PROPERTY = "dropbox.api.host"

        /** The hosts that clients and the sign-in talk to: the setting's, else Dropbox's own. */
        val host: DbxHost
            get() = System.getProperty(HOST_PROPERTY)?.let { DbxHost(it, it, it, it) } ?: DbxHost.DEFAULT

        /** A client of [host]; the SDK takes a host only with a bare token, so there the token is not refreshed. */
        fun client(config: DbxRequestConfig, credential: DbxCredential): DbxClientV2 =
            if (System.getProperty(HOST_PROPERTY) == null) DbxClientV2(config, credential) else DbxClientV2(config, credential.accessToken, host)
    }
}
