/*
 * Keeps Dropbox credentials and account records in two private preference files, each keyed by
 * account id. Credentials are stored as the SDK's JSON in dropbox_prefs. The account JSON written
 * by the sign-in activity lives in the users file, which getLoggedUsers reads back.
 * removeCredentialLocally deletes an id from both files so the two stay in step.
 */
package com.solsatro.dropboxsdk.api

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.dropbox.core.android.Auth
import com.dropbox.core.json.JsonReadException
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.users.FullAccount
import com.google.gson.Gson
import com.solsatro.dropboxsdk.DropboxUser

class DropboxCredentialUtil(appContext: Context) {

    private val sharedPreferences: SharedPreferences =
        appContext.getSharedPreferences(DROPBOX_PREFS_NAME, Context.MODE_PRIVATE)

    private val usersPrefs: SharedPreferences =
        appContext.getSharedPreferences("DROPBOX_SDK_I_LOVE_PDF", Context.MODE_PRIVATE)

    /**
     * Returns the stored credential first, otherwise the SDK's latest sign-in result. That
     * fallback is saved under userIdToken.
     */
    fun getLocalCredential(userIdToken: String): DbxCredential? {
        val credentialJson = sharedPreferences.getString(userIdToken, null)

        if (credentialJson != null) {
            // Parsing uses the SDK reader, which throws JsonReadException on malformed JSON
            // instead of returning null.
            return DbxCredential.Reader.readFully(credentialJson)
        }

        val dropboxCredential: DbxCredential? = Auth.getDbxCredential()

        if (dropboxCredential != null) {
            storeCredentialLocally(userIdToken, dropboxCredential)
            return dropboxCredential
        }

        return null
    }

    private fun storeCredentialLocally(dropboxCredential: DbxCredential) {
        val credentialJson =
            DbxCredential.Writer.writeToString(dropboxCredential)

        sharedPreferences.edit {
            putString("credential", credentialJson)
        }
    }

    fun storeCredentialLocally(idUser:String, dropboxCredential: DbxCredential) {
        val credentialJson =
            DbxCredential.Writer.writeToString(dropboxCredential)

        sharedPreferences.edit {
            putString(idUser, credentialJson)
        }
    }

    fun removeCredentialLocally(userIdToken: String) {
        sharedPreferences.edit {
            remove(userIdToken)
        }
        usersPrefs.edit {
            remove(userIdToken)
        }
    }

    fun getLoggedUsers(): List<DropboxUser> {
        val gson = Gson()
        // Every value in the users file is taken as a String of account JSON, and the list order
        // follows the preference map, which is unspecified.
        return usersPrefs.all.values.map {
            val fullAccount = gson.fromJson(it as String, FullAccount::class.java)
            DropboxUser(fullAccount.accountId,
                fullAccount.name.displayName,
                fullAccount.email,fullAccount.profilePhotoUrl)
        }
    }

    @Throws(JsonReadException::class)
    fun getCredentialByUserId(userId: String): DbxCredential? {
        // Unlike getLocalCredential, this has no fallback to the SDK's sign-in result and saves
        // nothing.
        val credentialJson = sharedPreferences.getString(userId, null) ?: return null
        return DbxCredential.Reader.readFully(credentialJson)
    }

    companion object {
        const val DROPBOX_PREFS_NAME = "dropbox_prefs"
    }
}
