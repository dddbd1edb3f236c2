/*
 * Persists cloud file records and account records as Gson JSON strings in two private
 * SharedPreferences files, one entry per id. Storing an id that already exists overwrites its
 * entry. Reads decode the strings back into their model classes, and each delete removes a single
 * key from its file.
 */
package com.android.ilovepdf.cloud

import android.content.Context
import android.content.Context.MODE_PRIVATE
import com.android.domain.LocalCloudManager
import com.android.domain.models.AccountExtraParams
import com.android.domain.models.LocalCloudFileParams
import com.google.gson.Gson

class LocalCloudManagerImpl(private val context: Context) : LocalCloudManager {

    companion object {
        private const val LOCAL_CLOUD_PREFERENCES = "i_love_pdf_local_cloud_file"
        private const val LOCAL_ACCOUNT_PREFERENCES = "i_love_pdf_local_accounts"
    }

    private val gson = Gson()

    override suspend fun storeLocalCloudInfo(localCloudFileParams: LocalCloudFileParams) {
        val jsonCloudInfo = gson.toJson(localCloudFileParams)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in this process already sees the new JSON.
        context.getSharedPreferences(LOCAL_CLOUD_PREFERENCES, MODE_PRIVATE).edit()
            .putString(localCloudFileParams.id, jsonCloudInfo).apply()
    }

    /**
     * When no entry exists, getString returns null and Gson turns a null string into a null
     * result, so a missing id yields null rather than an exception.
     */
    override suspend fun getLocalCloudInfo(id: String): LocalCloudFileParams? =
        gson.fromJson(
            context.getSharedPreferences(LOCAL_CLOUD_PREFERENCES, MODE_PRIVATE).getString(id, null),
            LocalCloudFileParams::class.java
        )

    /**
     * Non-string values are skipped, and the list order follows the preferences map rather than
     * the order in which entries were stored.
     */
    override suspend fun getLocalCloudInfo(): List<LocalCloudFileParams> =
        context.getSharedPreferences(LOCAL_CLOUD_PREFERENCES, MODE_PRIVATE).all.values
            .filterIsInstance<String>().map { gson.fromJson(it, LocalCloudFileParams::class.java) }

    override suspend fun storeAccountParams(accountExtra: AccountExtraParams) {
        val jsonAccountInfo = gson.toJson(accountExtra)
        context.getSharedPreferences(LOCAL_ACCOUNT_PREFERENCES, MODE_PRIVATE).edit()
            .putString(accountExtra.id, jsonAccountInfo).apply()
    }

    override suspend fun getAccountsParams(): List<AccountExtraParams> =
        context.getSharedPreferences(LOCAL_ACCOUNT_PREFERENCES, MODE_PRIVATE).all.values
            .filterIsInstance<String>()
            .map { gson.fromJson(it, AccountExtraParams::class.java) }

    /**
     * Removing an id that has no stored entry leaves the file unchanged.
     */
    override suspend fun deleteLocalCloudInfo(id: String) {
        context.getSharedPreferences(LOCAL_CLOUD_PREFERENCES, MODE_PRIVATE).edit().remove(id)
            .apply()
    }

    override suspend fun removeAccount(id: String) {
        context.getSharedPreferences(LOCAL_ACCOUNT_PREFERENCES, MODE_PRIVATE).edit().remove(id)
            .apply()
    }
}
