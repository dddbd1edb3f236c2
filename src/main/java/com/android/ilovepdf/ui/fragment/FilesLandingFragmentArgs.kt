/*
 * Holds the four optional navigation arguments of FilesLandingFragment and converts them in both
 * directions between a Bundle and a SavedStateHandle, using the same keys. The writers store every
 * key even when its value is null, and the readers fall back to null or false for any key that is
 * missing. usedTool is stored as Parcelable or Serializable depending on which interface Tools
 * implements, checked at run time; reading it back throws if Tools implements neither.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.android.ilovepdf.presentation.tools.Tools

import java.io.Serializable

data class FilesLandingFragmentArgs(
	val path: String? = null,
	val pathToHighLight: String? = null,
	val usedTool: Tools? = null,
	val pdfCreated: Boolean = false
) : NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		result.putString("path", this.path)
		result.putString("pathToHighLight", this.pathToHighLight)
		// When Tools implements neither interface, neither branch runs and usedTool is left out of
		// the bundle entirely.
		if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
			result.putParcelable("usedTool", this.usedTool as Parcelable?)
		} else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
			result.putSerializable("usedTool", this.usedTool as Serializable?)
		}
		result.putBoolean("pdfCreated", this.pdfCreated)
		return result
	}

	fun toSavedStateHandle(): SavedStateHandle {
		val result = SavedStateHandle()
		result.set("path", this.path)
		result.set("pathToHighLight", this.pathToHighLight)
		if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
			result.set("usedTool", this.usedTool as Parcelable?)
		} else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
			result.set("usedTool", this.usedTool as Serializable?)
		}
		result.set("pdfCreated", this.pdfCreated)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): FilesLandingFragmentArgs {
			// Setting this class's loader lets the bundle unmarshal Parcelable values of app
			// classes such as Tools.
			bundle.setClassLoader(FilesLandingFragmentArgs::class.java.classLoader)
			val __path : String?
			if (bundle.containsKey("path")) {
				__path = bundle.getString("path")
			} else {
				__path = null
			}
			val __pathToHighLight : String?
			if (bundle.containsKey("pathToHighLight")) {
				__pathToHighLight = bundle.getString("pathToHighLight")
			} else {
				__pathToHighLight = null
			}
			val __usedTool : Tools?
			if (bundle.containsKey("usedTool")) {
				if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
						Serializable::class.java.isAssignableFrom(Tools::class.java)) {
					// The stored value is cast back to Tools; a null stored under the key yields
					// null.
					__usedTool = bundle.get("usedTool") as Tools?
				} else {
					// Reached only if the key exists but Tools is neither Parcelable nor
					// Serializable.
					throw UnsupportedOperationException(Tools::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				__usedTool = null
			}
			val __pdfCreated : Boolean
			if (bundle.containsKey("pdfCreated")) {
				__pdfCreated = bundle.getBoolean("pdfCreated")
			} else {
				// For example, a bundle holding only path "/a" yields path "/a", a null highlight
				// and tool, and pdfCreated false.
				__pdfCreated = false
			}
			return FilesLandingFragmentArgs(__path, __pathToHighLight, __usedTool, __pdfCreated)
		}

		@JvmStatic
		fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilesLandingFragmentArgs {
			val __path : String?
			if (savedStateHandle.contains("path")) {
				__path = savedStateHandle["path"]
			} else {
				__path = null
			}
			val __pathToHighLight : String?
			if (savedStateHandle.contains("pathToHighLight")) {
				__pathToHighLight = savedStateHandle["pathToHighLight"]
			} else {
				__pathToHighLight = null
			}
			val __usedTool : Tools?
			if (savedStateHandle.contains("usedTool")) {
				if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
						Serializable::class.java.isAssignableFrom(Tools::class.java)) {
					__usedTool = savedStateHandle["usedTool"]
				} else {
					throw UnsupportedOperationException(Tools::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				__usedTool = null
			}
			val __pdfCreated : Boolean?
			if (savedStateHandle.contains("pdfCreated")) {
				__pdfCreated = savedStateHandle["pdfCreated"]
				// A key present with a null value is rejected because pdfCreated is a non-null
				// Boolean; only a missing key falls back to false.
				if (__pdfCreated == null) {
					throw IllegalArgumentException("Argument \"pdfCreated\"" +
							" of type boolean does not support null values")
				}
			} else {
				__pdfCreated = false
			}
			return FilesLandingFragmentArgs(__path, __pathToHighLight, __usedTool, __pdfCreated)
		}
	}
}
