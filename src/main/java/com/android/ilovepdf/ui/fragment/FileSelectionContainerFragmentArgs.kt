/*
 * Carries the arguments of the file selection screen through navigation and saved state. toBundle
 * and toSavedStateHandle write each property under a fixed string key. fromBundle and
 * fromSavedStateHandle read the same keys back and use the constructor default for any key that is
 * absent. Both directions must agree on every key, including "min_files_to_pick", which differs
 * from its property name. The tool is stored as Parcelable or Serializable, depending on which of
 * the two interfaces Tools implements, checked by reflection at runtime.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

/**
 * As a data class, equals and hashCode compare the extensions and file arrays by reference. Two
 * instances holding arrays with the same contents but different identities are therefore not
 * equal.
 */
data class FileSelectionContainerFragmentArgs(
  val extensions: Array<String>? = null,
  val multipleSelection: Boolean = true,
  val minFilesToPick: Int = 1,
  val directAction: Boolean = false,
  val tool: Tools? = null,
  val avoidSelection: Boolean = false,
  val file: Array<FileModel>? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putStringArray("extensions", this.extensions)
    result.putBoolean("multipleSelection", this.multipleSelection)
    result.putInt("min_files_to_pick", this.minFilesToPick)
    result.putBoolean("directAction", this.directAction)
    // Reflection picks the Bundle method matching the interface Tools implements. If it implements
    // neither, nothing is stored under "tool", so fromBundle later returns null for it.
    if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
      result.putParcelable("tool", this.tool as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
      result.putSerializable("tool", this.tool as Serializable?)
    }
    result.putBoolean("avoidSelection", this.avoidSelection)
    result.putParcelableArray("file", this.file)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("extensions", this.extensions)
    result.set("multipleSelection", this.multipleSelection)
    result.set("min_files_to_pick", this.minFilesToPick)
    result.set("directAction", this.directAction)
    if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
      result.set("tool", this.tool as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
      result.set("tool", this.tool as Serializable?)
    }
    result.set("avoidSelection", this.avoidSelection)
    result.set("file", this.file)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FileSelectionContainerFragmentArgs {
      // Setting the class loader to the app's lets the bundle unmarshal app-defined Parcelable or
      // Serializable values, such as the tool and FileModel entries, after it has been parceled.
      bundle.setClassLoader(FileSelectionContainerFragmentArgs::class.java.classLoader)
      val __extensions : Array<String>?
      if (bundle.containsKey("extensions")) {
        __extensions = bundle.getStringArray("extensions")
      } else {
        __extensions = null
      }
      val __multipleSelection : Boolean
      // containsKey is checked first because getBoolean alone returns false for a missing key,
      // which would override the default of true.
      if (bundle.containsKey("multipleSelection")) {
        __multipleSelection = bundle.getBoolean("multipleSelection")
      } else {
        __multipleSelection = true
      }
      val __minFilesToPick : Int
      if (bundle.containsKey("min_files_to_pick")) {
        __minFilesToPick = bundle.getInt("min_files_to_pick")
      } else {
        __minFilesToPick = 1
      }
      val __directAction : Boolean
      if (bundle.containsKey("directAction")) {
        __directAction = bundle.getBoolean("directAction")
      } else {
        __directAction = false
      }
      val __tool : Tools?
      if (bundle.containsKey("tool")) {
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
            Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          __tool = bundle.get("tool") as Tools?
        } else {
          // Reached only when the "tool" key is present and Tools implements neither interface; an
          // absent key still yields null.
          throw UnsupportedOperationException(Tools::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __tool = null
      }
      val __avoidSelection : Boolean
      if (bundle.containsKey("avoidSelection")) {
        __avoidSelection = bundle.getBoolean("avoidSelection")
      } else {
        __avoidSelection = false
      }
      val __file : Array<FileModel>?
      if (bundle.containsKey("file")) {
        val __array = bundle.getParcelableArray("file")
        if (__array != null) {
          // The array is copied element by element because the returned array may be a plain
          // Parcelable array, for example after unparceling, and that cannot be cast as a whole to
          // an array of FileModel. Any element that is not a FileModel throws ClassCastException
          // here.
          __file = Array<FileModel>(__array.size) { __array[it] as FileModel }
        } else {
          __file = null
        }
      } else {
        __file = null
      }
      // With an empty bundle every branch takes its default: extensions null, multipleSelection
      // true, minFilesToPick 1, directAction false, tool null, avoidSelection false, file null.
      return FileSelectionContainerFragmentArgs(__extensions, __multipleSelection, __minFilesToPick,
          __directAction, __tool, __avoidSelection, __file)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        FileSelectionContainerFragmentArgs {
      val __extensions : Array<String>?
      if (savedStateHandle.contains("extensions")) {
        __extensions = savedStateHandle.get<Array<String>?>("extensions")
      } else {
        __extensions = null
      }
      // Unlike fromBundle, this reader rejects a key that is present but holds null for the
      // non-nullable properties. A missing key still gives the default.
      val __multipleSelection : Boolean?
      if (savedStateHandle.contains("multipleSelection")) {
        __multipleSelection = savedStateHandle["multipleSelection"]
        if (__multipleSelection == null) {
          throw IllegalArgumentException("Argument \"multipleSelection\" of type boolean does not support null values")
        }
      } else {
        __multipleSelection = true
      }
      val __minFilesToPick : Int?
      if (savedStateHandle.contains("min_files_to_pick")) {
        __minFilesToPick = savedStateHandle["min_files_to_pick"]
        if (__minFilesToPick == null) {
          throw IllegalArgumentException("Argument \"min_files_to_pick\" of type integer does not support null values")
        }
      } else {
        __minFilesToPick = 1
      }
      val __directAction : Boolean?
      if (savedStateHandle.contains("directAction")) {
        __directAction = savedStateHandle["directAction"]
        if (__directAction == null) {
          throw IllegalArgumentException("Argument \"directAction\" of type boolean does not support null values")
        }
      } else {
        __directAction = false
      }
      val __tool : Tools?
      if (savedStateHandle.contains("tool")) {
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
            Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          __tool = savedStateHandle.get<Tools?>("tool")
        } else {
          throw UnsupportedOperationException(Tools::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __tool = null
      }
      val __avoidSelection : Boolean?
      if (savedStateHandle.contains("avoidSelection")) {
        __avoidSelection = savedStateHandle["avoidSelection"]
        if (__avoidSelection == null) {
          throw IllegalArgumentException("Argument \"avoidSelection\" of type boolean does not support null values")
        }
      } else {
        __avoidSelection = false
      }
      val __file : Array<FileModel>?
      if (savedStateHandle.contains("file")) {
        // Read as a Parcelable array and copied with a per-element cast, so any Parcelable array
        // whose elements are all FileModel is accepted. Any other element throws
        // ClassCastException.
        val __array = savedStateHandle.get<Array<Parcelable>?>("file")
        if (__array != null) {
          __file = Array<FileModel>(__array.size) { __array[it] as FileModel }
        } else {
          __file = null
        }
      } else {
        __file = null
      }
      return FileSelectionContainerFragmentArgs(__extensions, __multipleSelection, __minFilesToPick,
          __directAction, __tool, __avoidSelection, __file)
    }
  }
}
