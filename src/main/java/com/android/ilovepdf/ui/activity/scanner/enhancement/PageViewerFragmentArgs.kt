/*
 * Carries the page viewer's single optional path argument between navigation and the fragment,
 * converting it to and from a Bundle and a SavedStateHandle under the key "path". Both readers
 * fall back to null when the key is absent, so a missing argument and an explicit null give equal
 * objects.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PageViewerFragmentArgs(
    val path: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("path", this.path)
        return result
    }

    companion object {
        @JvmStatic
        @JvmName(name = "fromBundle")
        fun fromBundle(bundle: Bundle): PageViewerFragmentArgs {
            // Sets the class loader before reading, so the Bundle can unpack its contents with
            // this app's classes.
            bundle.classLoader = PageViewerFragmentArgs::class.java.classLoader
            val __path : String?
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path")
            } else {
                __path = null
            }
            return PageViewerFragmentArgs(
                path = __path,
            )
        }

        @JvmStatic
        @JvmName(name = "fromSavedStateHandle")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PageViewerFragmentArgs {
            val __path : String?
            if (savedStateHandle.contains("path")) {
                __path = savedStateHandle["path"]
            } else {
                __path = null
            }
            return PageViewerFragmentArgs(
                path = __path,
            )
        }
    }
}
