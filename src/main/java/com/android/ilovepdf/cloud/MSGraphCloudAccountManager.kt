/*
 * Implements the cloud account manager over Microsoft Graph for either SharePoint or OneDrive,
 * chosen once by isSharepoint. getLoggedAccounts lists users from the user provider, and it also
 * refreshes the auth library's account data, which it saves as JSON in a private preferences file.
 * setSelectedAccount reads that saved JSON back to find the account, asks the auth helper for a
 * token and stores the token in the same file under the account id. So selecting an account only
 * works after a successful refresh has saved the account list. Storage capacity is read straight
 * from the Graph helpers.
 */
package com.android.ilovepdf.cloud

import android.content.Context
import android.content.SharedPreferences

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace
import com.android.data.user.CloudAccountManager
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.solsatro.msgraphsdk.helpers.MSGraphHelpers
import com.solsatro.msgraphsdk.models.GraphLibraryAccount
import com.solsatro.msgraphsdk.models.StorageSpace as OneDriveStorageSpace
import com.solsatro.msgraphsdk.models.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope

class MSGraphCloudAccountManager(
    private val context: Context,
    private val authHelper: AuthenticationHelpers,
    private val isSharepoint: Boolean,
    private val driveTypeProvider: MSGraphUserProvider,
    private val msGraphApi: MSGraphHelpers,
) : CloudAccountManager {

    override suspend fun getLoggedAccounts(): Result<List<CloudAccount>> = coroutineScope {
        // coroutineScope does not return until this child finishes, so callers wait for the
        // refresh even though the user list below does not use it.
        launch(Dispatchers.IO) { fetchLoggedInAccountInfo() }
        // SharePoint mode asks for business users, otherwise personal ones.
        val users = driveTypeProvider.getLoggedInUsers(if (isSharepoint) MSGraphUserProvider.DriveType.BUSINESS else MSGraphUserProvider.DriveType.PERSONAL)
        Result.Success(users.map {
            mapToCloudAccount(it)
        })
    }

    suspend fun fetchLoggedInAccountInfo() {
        authHelper.initClientIfNecessary()
        val accountListResult = authHelper.getAccountsData()

        // On error nothing is written, so any list saved earlier stays in use.
        when (accountListResult) {
            is MSGraphResult.Error -> Unit
            is MSGraphResult.Success -> { saveAccounts(accountListResult.data) }
        }
    }

    /**
     * Replaces the whole saved list; apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    private fun saveAccounts(accounts: List<GraphLibraryAccount>) {
        val gson = Gson()
        val accountsJson = gson.toJson(accounts)

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(LOGGED_ACCOUNTS, accountsJson)
        editor.apply()
    }

    /**
     * Returns null without touching the preferences when the id is not in the saved list.
     */
    override suspend fun setSelectedAccount(accountId: String): String? {
        authHelper.initClientIfNecessary()
        val selectedCloudAccount = getAccount(accountId) ?: return null

        val token = authHelper.setSelectedAccount(selectedCloudAccount, isSharepoint)
        storeMsGraphToken(accountId, token)

        return token
    }

    /**
     * A Graph error is rethrown as a plain Exception wrapping the library's exception.
     */
    override suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace {
        val spaceResult = msGraphApi.getUserStorageSpace(userId = accountId)

        return when (spaceResult) {
            is MSGraphResult.Error -> { throw Exception(spaceResult.exception) }
            is MSGraphResult.Success -> { mapStorageCapacity(spaceResult.data) }
        }
    }

    private fun mapStorageCapacity(storageCapacity: OneDriveStorageSpace): StorageSpace =
        StorageSpace(
            usedSpace = storageCapacity.usedSpace,
            totalSpaceSize = storageCapacity.totalSpaceSize
        )

    private fun getAccount(accountId: String): GraphLibraryAccount? {
        val gson = Gson()
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing key yields the empty string handled below.
        val loggedAccountsString = sharedPreferences.getString(LOGGED_ACCOUNTS, "")

        // Nothing saved yet: Gson yields null for an empty string
        val savedAccounts: List<GraphLibraryAccount> = gson.fromJson<List<GraphLibraryAccount>>(
            loggedAccountsString,
            object : TypeToken<List<GraphLibraryAccount>>() {}.type
        ) ?: return null

        // Linear scan that returns the first account whose id matches.
        savedAccounts.forEach {
            if (it.id == accountId) return it
        }
        return null
    }

    private fun mapToCloudAccount(account: User) = CloudAccount(
        if (isSharepoint) CloudType.SharePoint else CloudType.OneDrive,
        account.displayName,
        account.mail ?: account.displayName,
        account.id,
        "",
    )

    /**
     * Tokens share the preferences file with LOGGED_ACCOUNTS, keyed by the raw account id; a null
     * token removes the key.
     */
    private fun storeMsGraphToken(accountId: String, token: String?) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(accountId, token)
        editor.apply()
    }

    companion object {
        private const val PREFS = "MS_GRAPH_SHARED_PREF"
        private const val LOGGED_ACCOUNTS = "LOGGED_ACCOUNTS"
    }
}
