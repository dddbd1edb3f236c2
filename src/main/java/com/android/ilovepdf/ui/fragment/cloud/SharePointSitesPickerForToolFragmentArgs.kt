/*
 * Carries the navigation arguments of a SharePoint sites picker screen and converts them to and
 * from a Bundle or a SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle
 * write all six keys, null values included. The matching from functions read the same keys back,
 * so a round trip gives back the same values. Only accountId is required: both from functions
 * throw IllegalArgumentException when it is absent or null, and every other argument falls back to
 * its declared default when its key is missing.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Because extensions is an array, the data class equals and hashCode compare it by reference, so
 * two instances holding arrays with equal contents are not equal.
 */
data class SharePointSitesPickerForToolFragmentArgs(
    val accountId: String,
    val path: String? = null,
    val multipleSelection: Boolean = true,
    val extensions: Array<String>? = null,
    val avatar: String? = null,
    val mail: String? = null
    ) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Every key is written even when its value is null, so fromBundle finds the key present
        // and returns null rather than the default; for example, a null path comes back as null.
        val result = Bundle()
        result.putString("path", this.path)
        result.putBoolean("multipleSelection", this.multipleSelection)
        result.putStringArray("extensions", this.extensions)
        result.putString("avatar", this.avatar)
        result.putString("mail", this.mail)
        result.putString("accountId", this.accountId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        result.set("multipleSelection", this.multipleSelection)
        result.set("extensions", this.extensions)
        result.set("avatar", this.avatar)
        result.set("mail", this.mail)
        result.set("accountId", this.accountId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SharePointSitesPickerForToolFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // the bundle.
            bundle.classLoader = SharePointSitesPickerForToolFragmentArgs::class.java.classLoader
            val __path : String?
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path")
            } else {
                __path = null
            }
            val __multipleSelection : Boolean
            // A missing key yields true. For example, a bundle holding only accountId "a" gives
            // path null, multipleSelection true, extensions null, avatar null and mail null.
            if (bundle.containsKey("multipleSelection")) {
                __multipleSelection = bundle.getBoolean("multipleSelection")
            } else {
                __multipleSelection = true
            }
            val __extensions : Array<String>?
            if (bundle.containsKey("extensions")) {
                __extensions = bundle.getStringArray("extensions")
            } else {
                __extensions = null
            }
            val __avatar : String?
            if (bundle.containsKey("avatar")) {
                __avatar = bundle.getString("avatar")
            } else {
                __avatar = null
            }
            val __mail : String?
            if (bundle.containsKey("mail")) {
                __mail = bundle.getString("mail")
            } else {
                __mail = null
            }
            // accountId is read last even though it is the first constructor parameter; a missing
            // key and a key mapped to null each raise IllegalArgumentException, with different
            // messages.
            val __accountId : String?
            if (bundle.containsKey("accountId")) {
                __accountId = bundle.getString("accountId")
                if (__accountId == null) {
                    throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
            return SharePointSitesPickerForToolFragmentArgs(__accountId, __path, __multipleSelection,
                    __extensions, __avatar, __mail)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SharePointSitesPickerForToolFragmentArgs {
            val __path : String?
            if (savedStateHandle.contains("path")) {
                __path = savedStateHandle["path"]
            } else {
                __path = null
            }
            // Declared nullable because the handle can hold null under a present key. Such a null
            // is rejected here, whereas Bundle.getBoolean in fromBundle would return false for it.
            val __multipleSelection : Boolean?
            if (savedStateHandle.contains("multipleSelection")) {
                __multipleSelection = savedStateHandle["multipleSelection"]
                if (__multipleSelection == null) {
                    throw IllegalArgumentException("Argument \"multipleSelection\" of type boolean does not support null values")
                }
            } else {
                __multipleSelection = true
            }
            val __extensions : Array<String>?
            if (savedStateHandle.contains("extensions")) {
                __extensions = savedStateHandle["extensions"]
            } else {
                __extensions = null
            }
            val __avatar : String?
            if (savedStateHandle.contains("avatar")) {
                __avatar = savedStateHandle["avatar"]
            } else {
                __avatar = null
            }
            val __mail : String?
            if (savedStateHandle.contains("mail")) {
                __mail = savedStateHandle["mail"]
            } else {
                __mail = null
            }
            // As in fromBundle, accountId has no default, so an absent key fails here rather than
            // producing an instance.
            val __accountId : String?
            if (savedStateHandle.contains("accountId")) {
                __accountId = savedStateHandle["accountId"]
                if (__accountId == null) {
                    throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
            return SharePointSitesPickerForToolFragmentArgs(__accountId, __path,
                    __multipleSelection, __extensions, __avatar, __mail)
        }
    }
}
