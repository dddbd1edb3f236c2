/*
 * Turns a Google ID token credential into a plain account record. The user id is the subject claim
 * decoded from the credential's ID token, the email comes from the credential id, and the profile
 * picture URI is stored as a string, or null when absent.
 */
package com.android.ilovepdf.cloud.mappers

import com.auth0.android.jwt.JWT
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

class GoogleCredentialMapper {

    data class GoogleCredentialManagerUserAccount(
        val userId:String,
        val idEmail: String,
        val displayName: String?,
        val givenName: String?,
        val familyName: String?,
        val phoneNumber: String?,
        val profilePictureUri: String?

        )

    fun mapGoogleCredentialToCustomUser(credential: GoogleIdTokenCredential): GoogleCredentialManagerUserAccount {
        return GoogleCredentialManagerUserAccount(
            userId = extractSubFromIdToken(credential),
            idEmail = credential.id,
            displayName = credential.displayName,
            givenName = credential.givenName,
            familyName = credential.familyName,
            phoneNumber = credential.phoneNumber,
            profilePictureUri = credential.profilePictureUri?.toString(),
        )
    }

    companion object{
        const val SUB_USER_ID = "sub"
    }

    private fun extractSubFromIdToken(credential: GoogleIdTokenCredential): String {
        // A token with no subject claim yields an empty user id rather than null.
        return JWT( credential.idToken).subject ?: ""
    }
}
