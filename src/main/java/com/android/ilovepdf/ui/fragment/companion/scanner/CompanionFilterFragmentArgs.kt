/*
 * Carries the single required ScannerPage argument for the companion filter screen between
 * navigation and the fragment. toBundle and toSavedStateHandle write the page under the key
 * "page", and fromBundle and fromSavedStateHandle read it back from that same key, so the key
 * string must stay identical in all four methods. Each method picks Parcelable or Serializable by
 * checking the ScannerPage class itself, not the instance, so the same branch is taken on every
 * call.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

data class CompanionFilterFragmentArgs(
    val page: ScannerPage
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a ScannerPage that implements both interfaces is stored
        // with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            result.putParcelable("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            result.putSerializable("page", this.page as Serializable)
        } else {
            throw UnsupportedOperationException(ScannerPage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same branch order as toBundle, and the page is set in the handle under "page".
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            result.set("page", this.page as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            result.set("page", this.page as Serializable)
        } else {
            throw UnsupportedOperationException(ScannerPage::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompanionFilterFragmentArgs {
            // Pointing the bundle at this class's loader lets a parcelled page be read back with
            // the app's classes rather than the framework's default loader.
            bundle.classLoader = CompanionFilterFragmentArgs::class.java.classLoader
            val page : ScannerPage?
            if (bundle.containsKey("page")) {
                if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                    page = bundle.get("page") as ScannerPage?
                } else {
                    throw UnsupportedOperationException(ScannerPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This check covers a key that is present but mapped to null: a bundle holding
                // "page" = null fails here, while a bundle with no "page" key fails at the else
                // below.
                if (page == null) {
                    throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return CompanionFilterFragmentArgs(page)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CompanionFilterFragmentArgs {
            val page : ScannerPage?
            if (savedStateHandle.contains("page")) {
                if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                    page = savedStateHandle.get<ScannerPage?>("page")
                } else {
                    throw UnsupportedOperationException(ScannerPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (page == null) {
                    throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return CompanionFilterFragmentArgs(page)
        }
    }
}
