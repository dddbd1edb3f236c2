/*
 * Holds the arguments for a navigation destination: a required ScannerPage and a newDocument flag
 * that defaults to true. It converts them to and from a Bundle or a SavedStateHandle under the
 * keys "page" and "newDocument", as two matching write/read pairs. The page is stored as
 * Parcelable when ScannerPage implements it, otherwise as Serializable, and any other type throws
 * UnsupportedOperationException. The readers throw IllegalArgumentException when "page" is absent
 * or null, while a missing "newDocument" falls back to true.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.ScannerPage
import java.io.Serializable

data class ScannerPageEnhancementFragmentArgs(
    val page: ScannerPage,
    val newDocument: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // The check is on the declared class, not on the runtime instance, so the branch taken is
        // the same for every call; if ScannerPage implements both interfaces, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            bundle.putParcelable("page", this.page as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                throw UnsupportedOperationException(
                    "${ScannerPage::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            bundle.putSerializable("page", this.page as Serializable)
        }
        // The flag is always written, so fromBundle reads this value instead of falling back to
        // its default.
        bundle.putBoolean("newDocument", this.newDocument)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScannerPage::class.java)) {
            savedStateHandle["page"] = this.page as Parcelable
        } else {
            if (!Serializable::class.java.isAssignableFrom(ScannerPage::class.java)) {
                throw UnsupportedOperationException(
                    "${ScannerPage::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            savedStateHandle["page"] = this.page as Serializable
        }
        savedStateHandle["newDocument"] = this.newDocument
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScannerPageEnhancementFragmentArgs {
            // Setting the class loader before reading lets the Bundle unmarshal the app's
            // ScannerPage class, which the default loader may not find.
            bundle.classLoader = ScannerPageEnhancementFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("page")) {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            // The writers' type check is repeated here so that a Bundle built elsewhere is
            // rejected for the same reason.
            if (!Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) &&
                !Serializable::class.java.isAssignableFrom(ScannerPage::class.java)
            ) {
                throw UnsupportedOperationException(
                    "${ScannerPage::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // A Bundle that holds only "page" yields newDocument = true, while a stored null page
            // throws.
            return ScannerPageEnhancementFragmentArgs(
                page = bundle.get("page") as ScannerPage? ?: throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value."),
                newDocument = if (bundle.containsKey("newDocument")) bundle.getBoolean("newDocument") else true
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScannerPageEnhancementFragmentArgs {
            if (!savedStateHandle.contains("page")) {
                throw IllegalArgumentException("Required argument \"page\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ScannerPage::class.java) &&
                !Serializable::class.java.isAssignableFrom(ScannerPage::class.java)
            ) {
                throw UnsupportedOperationException(
                    "${ScannerPage::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
            val pageValue = savedStateHandle.get<ScannerPage?>("page") ?: throw IllegalArgumentException("Argument \"page\" is marked as non-null but was passed a null value")
            // Here a key that is present but holds null throws, whereas fromBundle's getBoolean
            // reads such a value as false.
            val newDocValue = if (savedStateHandle.contains("newDocument")) {
                savedStateHandle.get<Boolean?>("newDocument") ?: throw IllegalArgumentException("Argument \"newDocument\" of type boolean does not support null values")
            } else {
                true
            }
            return ScannerPageEnhancementFragmentArgs(pageValue, newDocValue)
        }
    }
}
