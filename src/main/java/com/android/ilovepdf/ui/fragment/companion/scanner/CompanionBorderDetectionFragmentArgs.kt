/*
 * Holds the one required ScannerPage argument for the border-detection screen and moves it into
 * and out of a Bundle or a SavedStateHandle under the key "page". Writers decide how to store the
 * page by checking ScannerPage's class at runtime: Parcelable first, then Serializable, and
 * otherwise they throw. Readers need the key to be present and its value to be non-null, and throw
 * IllegalArgumentException if either is not the case. The companion factories undo toBundle and
 * toSavedStateHandle, so a value written under "page" by one side is read back by the other.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

data class CompanionBorderDetectionFragmentArgs(
    val page: ScannerPage
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Parcelable is checked before Serializable, so a ScannerPage that implements both is
        // stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            bundle.putParcelable("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            bundle.putSerializable("page", this.page as Serializable)
        } else {
            // The check is on ScannerPage's class, not on the instance, so if it fails it fails
            // the same way for every page.
            throw UnsupportedOperationException(ScannerPage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            // The SavedStateHandle uses the same key, "page", and the same order of checks as
            // toBundle, so fromSavedStateHandle reads what this writes.
            savedStateHandle.set("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            savedStateHandle.set("page", this.page as Serializable)
        } else {
            throw UnsupportedOperationException(ScannerPage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanionBorderDetectionFragmentArgs {
            // Setting the class loader lets the Bundle rebuild the stored ScannerPage from its
            // parcelled form when the value is read below.
            bundle.classLoader = CompanionBorderDetectionFragmentArgs::class.java.classLoader
            val __page : ScannerPage?
            if (bundle.containsKey("page")) {
                if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                    // The cast is to a nullable type, so a null stored under "page" reaches the
                    // null check below instead of failing the cast.
                    __page = bundle.get("page") as ScannerPage?
                } else {
                    throw UnsupportedOperationException(ScannerPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__page == null) {
                    throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so a missing key throws rather than yielding an empty
                // argument.
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return CompanionBorderDetectionFragmentArgs(__page)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CompanionBorderDetectionFragmentArgs {
            val __page : ScannerPage?
            if (savedStateHandle.contains("page")) {
                if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                    // The value is read without first setting a class loader, as fromBundle does.
                    __page = savedStateHandle.get<ScannerPage?>("page")
                } else {
                    throw UnsupportedOperationException(ScannerPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__page == null) {
                    throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return CompanionBorderDetectionFragmentArgs(__page)
        }
    }
}
