/*
 * Checks the Dropbox app key and signs users out: a dialog warns when the configured key is still
 * the NO_API_KEY placeholder, and revocation clears a user's credential on the server and in local
 * storage.
 */
package com.solsatro.dropboxsdk.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.solsatro.dropboxsdk.api.DropboxApiWrapper
import com.solsatro.dropboxsdk.api.DropboxAppConfig
import com.solsatro.dropboxsdk.api.DropboxCredentialUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DropboxAuthUtil constructor(
    private val dropboxCredentialUtil: DropboxCredentialUtil,
    private val dropboxAppConfig: DropboxAppConfig
) {
    fun showWarningDialogIfAppKeyNotSet(context: Context) {
        // Only an exact match with the placeholder shows the dialog; any other value passes.
        if (dropboxAppConfig.apiKey == NO_API_KEY) {
            AlertDialog.Builder(context).apply {
                this.setTitle("API KEY Required")
                    .setMessage("You must specify a value for DROPBOX_APP_KEY in ../local.properties.\n\nYou can register an application and obtain an API key at https://developers.dropbox.com/")
                    .create()
                    .show()
            }
        }
    }

    // Revokes the token on the server in the background and drops the stored credential right away.
    fun revokeDBAuthorization(userIdToken: String) {
        // Throws NullPointerException when no credential is stored for this user.
        val dbxCredential = dropboxCredentialUtil.getLocalCredential(userIdToken)!!
        DropboxApiWrapper(dbxCredential, dropboxAppConfig.clientIdentifier).also { api ->
            CoroutineScope(Dispatchers.IO).launch {
                api.revokeDropboxAuthorization()
            }
        }
        // The launched revoke is not awaited, so a failed server call still leaves the credential
        // removed.
        dropboxCredentialUtil.removeCredentialLocally(userIdToken)
    }

    companion object {
        const val NO_API_KEY = "NO_API_KEY"
    }
}
