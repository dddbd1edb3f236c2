/*
 * Saves Microsoft Graph users in SharedPreferences as Gson JSON, with one entry per drive type and
 * user id. Tokens go to a second preferences file, keyed by the plain user id. Listing reads back
 * every entry and keeps those whose stored driveType string matches the requested type. For that
 * reason, storeMSGraphUser must stamp that string on the user.
 */
package com.android.ilovepdf.presentation.utils

import android.content.Context
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider.DriveType
import com.google.gson.Gson
import com.solsatro.msgraphsdk.models.User

class MSGraphUserProviderImpl(private val context: Context) : MSGraphUserProvider {
    companion object {
        private const val MS_GRAPH_TYPES = "MS_GRAPH_TYPES"
        private const val MS_GRAPH_TOKEN_PREFS = "MS_GRAPH_SHARED_PREF"
    }

    /**
     * The user entry's key includes the drive type, but the token key does not. So the same id
     * stored under both types shares one token, and the last write wins.
     */
    override fun storeMSGraphUser(driveType: DriveType, token: String, user: User) {
        Gson().toJson(user.copy(driveType = getDriveTypeRes(driveType))).let { userString ->
            context.getSharedPreferences(MS_GRAPH_TYPES, Context.MODE_PRIVATE)
                .edit()
                .putString(getFormattedId(type = driveType, id = user.id), userString)
                .apply()
        }
        storeMsGraphToken(user.id, token)
    }

    /**
     * Each entry is cast and parsed inside safeExecution, and the order of the result follows
     * prefs.all, which the preferences API does not define.
     */
    override fun getLoggedInUsers(type: DriveType): List<User> {
        val typeStr = when (type) {
            DriveType.BUSINESS -> "business"
            DriveType.PERSONAL -> "personal"
        }
        val users = mutableListOf<User>()
        context.getSharedPreferences(MS_GRAPH_TYPES, Context.MODE_PRIVATE).let { prefs ->
            Gson().also { gson ->
                prefs.all.forEach { entry ->
                    safeExecution {
                        val userString = entry.value as String
                        val cachedUser = gson.fromJson(userString, User::class.java)
                        // This compares with the strings written by getDriveTypeRes, so the two
                        // mappings must stay the same.
                        if (cachedUser.driveType == typeStr) {
                            users.add(cachedUser)
                        }
                    }
                }
            }
        }
        return users
    }

    /**
     * The key must match what storeMSGraphUser wrote, for example PERSONAL and the id 42 give
     * PERSONAL-42. The token in the token preferences file is left in place.
     */
    override fun removeUser(type: DriveType, userId: String) {
        context.getSharedPreferences(MS_GRAPH_TYPES, Context.MODE_PRIVATE)
            .edit()
            .remove(getFormattedId(type, userId))
            .apply()
    }

    private fun storeMsGraphToken(id: String, accessToken: String) {
        context.getSharedPreferences(MS_GRAPH_TOKEN_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(id, accessToken)
            .apply()
    }

    /**
     * These strings are what getLoggedInUsers filters on.
     */
    private fun getDriveTypeRes(type: DriveType) = when (type) {
        DriveType.BUSINESS -> "business"
        DriveType.PERSONAL -> "personal"
    }

    // Preference key is the drive type name followed by the user id
    private fun getFormattedId(type: DriveType, id: String) = "$type-$id"
}
