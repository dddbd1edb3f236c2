package com.solsatro.dropboxsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dropbox.core.oauth.DbxCredential
import com.solsatro.dropboxsdk.api.DropboxApiWrapper
import com.solsatro.dropboxsdk.api.DropboxAppConfig
import com.solsatro.dropboxsdk.api.DropboxCredentialUtil
import com.solsatro.dropboxsdk.common.DropboxAuthUtil
import com.solsatro.dropboxsdk.common.SDKSingletonHolder

/**
 * Entry point of the Dropbox SDK: starts the sign-in, keeps the signed-in accounts (stored by
 * [DropboxXiLovePDFAuthActivity]) and gives the API of the selected one. Without a selection the
 * first signed-in account is used.
 */
class DropboxManager private constructor(context: Context, apiKey: String) {

    private val appConfig = DropboxAppConfig(apiKey = apiKey)
    private val credentialUtil = DropboxCredentialUtil(context.applicationContext)
    private val auth = DropboxAuthUtil(credentialUtil, appConfig)

    @Volatile
    private var selectedAccountId: String? = null

    @Volatile
    private var wrapper: Pair<String, DropboxApiWrapper>? = null

    val loggedUsers: List<DropboxUser>
        get() = credentialUtil.getLoggedUsers()

    /**
     * API of the selected account; throws IllegalStateException when no account is signed in.
     */
    val apiWrapper: DropboxApiWrapper
        get() = getAPIWrapper()

    fun getAPIWrapper(): DropboxApiWrapper {
        val credential = selectedCredential() ?: throw IllegalStateException("No Dropbox account signed in")
        wrapper?.let { (token, api) -> if (token == credential.accessToken) return api }
        return DropboxApiWrapper(credential, appConfig.clientIdentifier).also { wrapper = credential.accessToken to it }
    }

    /**
     * Opens the Dropbox sign-in; the account it signs in is stored and listed in [loggedUsers].
     */
    fun initLoginFlow(context: Context) {
        val intent = DropboxXiLovePDFAuthActivity.getInstance(context, appConfig.apiKey)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun getSelectedAccount(): DropboxUser? {
        val users = loggedUsers
        return users.firstOrNull { it.id == selectedAccountId } ?: users.firstOrNull()
    }

    fun setSelectedAccount(accountId: String) {
        selectedAccountId = accountId
    }

    /**
     * Access token of the selected account, or null when none is signed in.
     */
    fun getDropboxAccessToken(): String? = selectedCredential()?.accessToken

    fun getAuth(): DropboxAuthUtil = auth

    private fun selectedCredential(): DbxCredential? =
        getSelectedAccount()?.let { credentialUtil.getCredentialByUserId(it.id) }

    companion object : SDKSingletonHolder<DropboxManager, Context, String>(::DropboxManager)
}
