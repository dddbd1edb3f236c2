/*
 * Converts the SharePoint sites screen's arguments (a required accountId plus optional avatar and
 * mail) between a typed object and either a Bundle or a SavedStateHandle. The two writers and the
 * two readers use the same three string keys, so a renamed key must change on both sides. On
 * reading, a missing optional key becomes null, and a missing or null accountId throws
 * IllegalArgumentException.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SharePointSitesFragmentArgs(
    val accountId: String,
    val avatar: String? = null,
    val mail: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null avatar or mail is still stored as an entry, so a later containsKey check is true
        // and getString returns null, which gives the same result as an absent key.
        result.putString("avatar", this.avatar)
        result.putString("mail", this.mail)
        result.putString("accountId", this.accountId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["avatar"] = this.avatar
        result["mail"] = this.mail
        result["accountId"] = this.accountId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SharePointSitesFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = SharePointSitesFragmentArgs::class.java.classLoader
            val avatar: String?
            if (bundle.containsKey("avatar")) {
                avatar = bundle.getString("avatar")
            } else {
                avatar = null
            }

            val mail: String?
            if (bundle.containsKey("mail")) {
                mail = bundle.getString("mail")
            } else {
                mail = null
            }

            // A missing key and a key holding null fail with different messages; a bundle built by
            // toBundle always has the key, so only the null case can arise from it.
            if (!bundle.containsKey("accountId")) {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            } else {
                val accountId = bundle.getString("accountId")
                return if (accountId != null) {
                    SharePointSitesFragmentArgs(accountId, avatar, mail)
                } else {
                    throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value.")
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SharePointSitesFragmentArgs {
            val avatar: String?
            if (savedStateHandle.contains("avatar")) {
                // The safe-typed cast throws ClassCastException if the handle stores a non-String
                // under this key, while a stored null passes through as null.
                avatar = savedStateHandle["avatar"] as String?
            } else {
                avatar = null
            }

            val mail: String?
            if (savedStateHandle.contains("mail")) {
                mail = savedStateHandle["mail"] as String?
            } else {
                mail = null
            }

            if (!savedStateHandle.contains("accountId")) {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            } else {
                // Same rule as fromBundle: the key must exist and its value must be non-null,
                // otherwise the call throws instead of building the args.
                val accountId = savedStateHandle["accountId"] as String?
                return if (accountId != null) {
                    SharePointSitesFragmentArgs(accountId, avatar, mail)
                } else {
                    throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value")
                }
            }
        }
    }
}
