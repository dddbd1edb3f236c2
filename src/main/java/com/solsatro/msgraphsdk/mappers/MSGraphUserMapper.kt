/*
 * Builds the library's User from a Graph user plus a separately supplied avatar and drive type,
 * normalising the id into UUID text.
 */
package com.solsatro.msgraphsdk.mappers

import com.solsatro.msgraphsdk.models.User
import java.util.UUID
import com.microsoft.graph.models.User as MSGraphUser

class MSGraphUserMapper {

    fun mapMSGraphToUser(user: MSGraphUser, profilePic: String?, driveType: String?): User {
        return User(
            id = convertToUUID(user.id!!),
            displayName = user.displayName!!,
            mail = user.mail,
            userPrincipalName = user.userPrincipalName,
            avatar = profilePic,
            driveType = driveType
        )
    }

    /**
     * An id that already parses as a UUID passes through unchanged. Otherwise its first four
     * characters become the fourth group, so "0123456789abcdef" becomes
     * "00000000-0000-0000-0123-456789abcdef". An id shorter than four characters throws from
     * substring.
     */
    private fun convertToUUID(input: String): String {
        return try {
            UUID.fromString(input).toString()
        } catch (e: IllegalArgumentException) {
            val formattedInput =
                "00000000-0000-0000-${input.substring(0, 4)}-${input.substring(4)}"
            UUID.fromString(formattedInput).toString()
        }
    }
}
