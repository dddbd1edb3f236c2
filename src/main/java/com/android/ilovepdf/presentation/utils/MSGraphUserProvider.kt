/*
 * Stores, lists and removes Microsoft Graph users, kept per drive type, which is business or
 * personal.
 */
package com.android.ilovepdf.presentation.utils

import com.solsatro.msgraphsdk.models.User

interface MSGraphUserProvider {
    fun getLoggedInUsers(type: DriveType): List<User>

    fun storeMSGraphUser(driveType: DriveType, token: String, user: User)

    fun removeUser(type: DriveType, userId: String)

    enum class DriveType {
        BUSINESS,
        PERSONAL
    }
}
