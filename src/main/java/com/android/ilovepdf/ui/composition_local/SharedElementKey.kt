package com.android.ilovepdf.ui.composition_local

import java.io.File

sealed interface SharedElementKey {
    data class FileManagerFolderNavigation(val path: String) : SharedElementKey {
        companion object {
            fun getKey(path: String): FileManagerFolderNavigation{
                 // The whole path is kept, so folders with the same name in different
                 // parent directories give different keys.
                 return FileManagerFolderNavigation(
                    path = File(path).path,
                )
            }
        }
    }
}
