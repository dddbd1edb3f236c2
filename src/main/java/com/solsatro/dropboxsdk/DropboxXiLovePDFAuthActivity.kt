/*
 * Runs a Dropbox PKCE sign-in, then saves the signed-in account and its credential before closing.
 * onCreate starts the authorization, and the first pause marks that the user has left for it. The
 * next onResume reads the SDK's sign-in result and fetches the account on an IO coroutine. It then
 * stores the credential through DropboxCredentialUtil, keyed by account id, and writes the account
 * JSON to the logged-users preferences before finishing. Callers build the launch Intent with
 * getInstance, which carries the app key.
 */
package com.solsatro.dropboxsdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.users.FullAccount
import com.google.gson.Gson
import com.solsatro.dropboxsdk.api.DropboxAppConfig
import com.solsatro.dropboxsdk.api.DropboxCredentialUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DropboxXiLovePDFAuthActivity : AppCompatActivity() {

    /**
     * Set on the first pause, so the resume that follows onCreate does not read a sign-in result
     * before the user has gone through authorization.
     */
    private var hasBeenPaused=false

    /**
     * Read on first use, in startDropboxAuthorization, and a missing extra yields an empty key.
     */
    private val dropboxAppConfig by lazy {
        DropboxAppConfig(
            apiKey = intent.getStringExtra(API_KEY) ?: ""
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dropbox_xi_love_pdfauth)

        startDropboxAuthorization()
    }

    private fun startDropboxAuthorization() {
        val requestConfig = DbxRequestConfig(dropboxAppConfig.clientIdentifier)
        val scopes = listOf("account_info.read", "files.content.write","files.content.read","sharing.read", "sharing.write")
        Auth.startOAuth2PKCE(this, dropboxAppConfig.apiKey, requestConfig, DropboxAppConfig.host, scopes)
    }

    override fun onResume() {
        super.onResume()
        // Check if the activity is resuming after OAuth authorization
        if(hasBeenPaused) {
            fetchUserInfo()
        }
    }

    override fun onPause() {
        super.onPause()
        hasBeenPaused=true
    }

    private fun fetchUserInfo() {
        val credential = Auth.getDbxCredential()
        if (credential != null) {
            // Any exception from the network or storage work skips the remaining steps and closes
            // the activity on the UI thread.
            GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> runOnUiThread { finish() } }) {
                val dropboxClient = DropboxAppConfig.client(DbxRequestConfig(dropboxAppConfig.clientIdentifier), credential)
                val account: FullAccount = dropboxClient.users().currentAccount
                val dropboxCredentialUtil = DropboxCredentialUtil(this@DropboxXiLovePDFAuthActivity)

                dropboxCredentialUtil.storeCredentialLocally(account.accountId, credential)
                saveUser(account)

                withContext(Dispatchers.Main) {
                    finish()
                }
            }
        } else {
            // No sign-in result is available, so the activity closes without saving anything.
            finish()
        }
    }

    private fun saveUser(account: FullAccount) {
        val sharedPrefs = getSharedPreferences(LOGGED_USERS_PREFS, Context.MODE_PRIVATE)
        sharedPrefs.edit {
            val json = Gson().toJson(account)
            putString(account.accountId,json)
        }
    }

    companion object{

        /**
         * The same file that DropboxCredentialUtil reads as usersPrefs, with each entry mapping an
         * account id to that account's Gson JSON.
         */
        private const val LOGGED_USERS_PREFS = "DROPBOX_SDK_I_LOVE_PDF"

        private const val API_KEY = "DROPBOX_API_KEY"

        fun getInstance(context: Context, apiKey: String): Intent {
            return Intent(context, DropboxXiLovePDFAuthActivity::class.java)
                .apply {
                    putExtra(API_KEY, apiKey)
                }
        }
    }

}
