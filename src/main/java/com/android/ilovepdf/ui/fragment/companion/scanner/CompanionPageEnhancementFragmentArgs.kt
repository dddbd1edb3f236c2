/*
 * Holds the one required ScannerPage argument for the page enhancement screen and converts it to
 * and from a Bundle or a SavedStateHandle. All four conversions share the key "page", so a value
 * written by toBundle or toSavedStateHandle is what fromBundle or fromSavedStateHandle expect to
 * find. The storage form depends only on whether the ScannerPage class implements Parcelable or
 * Serializable, checked on the class each time. A class with neither makes every method throw
 * UnsupportedOperationException.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

data class CompanionPageEnhancementFragmentArgs(
    val page: ScannerPage
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Because Parcelable is checked first, Serializable is used only when ScannerPage is not
        // Parcelable; the cast on the chosen branch cannot fail, since the class check already
        // passed.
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
        fun fromBundle(bundle: Bundle): CompanionPageEnhancementFragmentArgs {
            // This must be set before the get below, so the parcelled page is resolved with this
            // class's loader.
            bundle.classLoader = CompanionPageEnhancementFragmentArgs::class.java.classLoader
            val page : ScannerPage?
            if (bundle.containsKey("page")) {
                if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                    // Either storage form is read back through get and a cast to nullable
                    // ScannerPage; a non-null value of some other type under "page" would fail
                    // this cast with ClassCastException.
                    page = bundle.get("page") as ScannerPage?
                } else {
                    throw UnsupportedOperationException(ScannerPage::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (page == null) {
                    throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            return CompanionPageEnhancementFragmentArgs(page)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CompanionPageEnhancementFragmentArgs {
            // Follows fromBundle: for a handle holding "page" = null the check below throws, and
            // for a handle without the key the outer else throws.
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
            return CompanionPageEnhancementFragmentArgs(page)
        }
    }
}
