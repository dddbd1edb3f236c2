/*
 * Carries the three navigation arguments of the tool execution screen, a FileModel array, a Tools
 * value and a directAction flag. It converts them to and from a Bundle or a SavedStateHandle under
 * the keys "paths", "tool" and "directAction". The to-methods write every field. The from-methods
 * read each key back and fall back to null for paths and tool, and false for directAction, when a
 * key is absent. How Tools is stored depends on a run-time check of whether its class implements
 * Parcelable or Serializable.
 */
package com.android.ilovepdf.ui.fragment.tools

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

/**
 * Every field has a default, so an instance built with no arguments means no files, no tool and
 * directAction false.
 */
data class ToolExecutionFragmentArgs(
    val paths: Array<FileModel>? = null,
    val tool: Tools? = null,
    val directAction: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        @Suppress("DEPRECATION")
        val result = Bundle()
        // The key is written even for a null array, so fromBundle finds it and reads null back
        // instead of taking its absent-key path.
        result.putParcelableArray("paths", this.paths)
        // Parcelable is tried first. If Tools implements neither interface, no "tool" key is
        // written at all, and fromBundle later yields a null tool.
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
            result.putParcelable("tool", this.tool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
            result.putSerializable("tool", this.tool as Serializable?)
        }
        result.putBoolean("directAction", this.directAction)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["paths"] = this.paths
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
            result["tool"] = this.tool as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
            result["tool"] = this.tool as Serializable?
        }
        result["directAction"] = this.directAction
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ToolExecutionFragmentArgs {
            // The class loader is set before any read so that the Parcelable FileModel and Tools
            // objects can be rebuilt from the app's own classes.
            bundle.setClassLoader(ToolExecutionFragmentArgs::class.java.classLoader)
            val __paths : Array<FileModel>?
            if (bundle.containsKey("paths")) {
                // The array comes back typed as Parcelable and each element is cast to FileModel,
                // so an element of another type throws ClassCastException. Example: a stored array
                // of two FileModels becomes a new Array<FileModel> of size 2 in the same order.
                val __paths_input = bundle.getParcelableArray("paths")
                __paths = if (__paths_input != null) {
                    __paths_input.let { input ->
                        Array<FileModel>(size = input.size) { index ->
                            input[index] as FileModel
                        }
                    }
                } else {
                    null
                }
            } else {
                __paths = null
            }
            val __tool : Tools?
            if (bundle.containsKey("tool")) {
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    // A present key holding null, as toBundle writes for a null tool, gives a null
                    // tool here.
                    __tool = bundle.get("tool") as Tools?
                } else {
                    // Reached only when the key exists but Tools implements neither interface.
                    throw UnsupportedOperationException(Tools::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __tool = null
            }
            val __directAction : Boolean
            if (bundle.containsKey("directAction")) {
                __directAction = bundle.getBoolean("directAction")
            } else {
                __directAction = false
            }
            return ToolExecutionFragmentArgs(__paths, __tool, __directAction)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ToolExecutionFragmentArgs {
            val __paths : Array<FileModel>?
            if (savedStateHandle.contains("paths")) {
                val __paths_input = savedStateHandle.get<Array<Parcelable>?>("paths")
                __paths = if (__paths_input != null) {
                    __paths_input.let { input ->
                        Array<FileModel>(size = input.size) { index ->
                            input[index] as FileModel
                        }
                    }
                } else {
                    null
                }
            } else {
                __paths = null
            }
            val __tool : Tools?
            if (savedStateHandle.contains("tool")) {
                if (Parcelable::class.java.isAssignableFrom(Tools::class.java) ||
                        Serializable::class.java.isAssignableFrom(Tools::class.java)) {
                    __tool = savedStateHandle.get<Tools?>("tool")
                } else {
                    throw UnsupportedOperationException(Tools::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                __tool = null
            }
            val __directAction : Boolean?
            if (savedStateHandle.contains("directAction")) {
                // A Bundle boolean cannot be null, but a SavedStateHandle can hold null under this
                // key, and that case is rejected.
                __directAction = savedStateHandle["directAction"]
                if (__directAction == null) {
                    throw IllegalArgumentException("Argument \"directAction\" of type boolean does not support null values")
                }
            } else {
                __directAction = false
            }
            return ToolExecutionFragmentArgs(__paths, __tool, __directAction)
        }
    }
}
