/*
 * Carries the arguments of the files container screen: two paths, a search flag and a tool.
 * toBundle and toSavedStateHandle write each property under a key equal to its name. fromBundle
 * and fromSavedStateHandle read those keys back and substitute the constructor defaults for absent
 * ones. The tool is written as Parcelable or Serializable, depending on which interface Tools
 * implements, checked by reflection at runtime.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

data class FilesContainerFragmentArgs(
  val path: String? = null,
  val pathToHighLight: String? = null,
  val fromSearch: Boolean = true,
  val usedTool: Tools? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("path", this.path)
    result.putString("pathToHighLight", this.pathToHighLight)
    result.putBoolean("fromSearch", this.fromSearch)
    // If Tools implements neither interface, no "usedTool" entry is written, and both readers then
    // return null for it.
    if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
      result.putParcelable("usedTool", this.usedTool as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
      result.putSerializable("usedTool", this.usedTool as Serializable?)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("path", this.path)
    result.set("pathToHighLight", this.pathToHighLight)
    result.set("fromSearch", this.fromSearch)
    if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
      result.set("usedTool", this.usedTool as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
      result.set("usedTool", this.usedTool as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FilesContainerFragmentArgs {
      // Setting the class loader lets the bundle unmarshal usedTool when it is an app-defined
      // Parcelable or Serializable.
      bundle.setClassLoader(FilesContainerFragmentArgs::class.java.classLoader)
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
      val __fromSearch : Boolean
      // Checked with containsKey because getBoolean returns false for a missing key, while the
      // default here is true. An empty bundle thus yields path null, pathToHighLight null,
      // fromSearch true, usedTool null.
      if (bundle.containsKey("fromSearch")) {
        __fromSearch = bundle.getBoolean("fromSearch")
      } else {
        __fromSearch = true
      }
      val __usedTool : Tools?
      if (bundle.containsKey("usedTool")) {
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
            Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          __usedTool = bundle.get("usedTool") as Tools?
        } else {
          // Thrown only for a present "usedTool" key when Tools implements neither interface.
          throw UnsupportedOperationException(Tools::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __usedTool = null
      }
      return FilesContainerFragmentArgs(__path, __pathToHighLight, __fromSearch, __usedTool)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilesContainerFragmentArgs {
      val __path : String?
      if (savedStateHandle.contains("path")) {
        // The two path strings accept a stored null, so a key that is present but null and a
        // missing key both give null.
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
      val __fromSearch : Boolean?
      if (savedStateHandle.contains("fromSearch")) {
        // fromSearch, by contrast, is non-nullable: a present key holding null throws, and only a
        // missing key falls back to true.
        __fromSearch = savedStateHandle["fromSearch"]
        if (__fromSearch == null) {
          throw IllegalArgumentException("Argument \"fromSearch\" of type boolean does not support null values")
        }
      } else {
        __fromSearch = true
      }
      val __usedTool : Tools?
      if (savedStateHandle.contains("usedTool")) {
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
            Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          __usedTool = savedStateHandle.get<Tools?>("usedTool")
        } else {
          throw UnsupportedOperationException(Tools::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __usedTool = null
      }
      return FilesContainerFragmentArgs(__path, __pathToHighLight, __fromSearch, __usedTool)
    }
  }
}
