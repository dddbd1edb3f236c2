package com.android.ilovepdf.ui.composition_local

import java.io.File

sealed interface SharedElementKey {
    data class FileManagerFolderNavigation(val path: String) : SharedElementKey {
        companion object {
            fun getKey(path: String): FileManagerFolderNavigation{
                 // Only the file name without its extension is kept. For example, "/a/report.pdf"
                 // and "/b/report.txt" both become "report" and give equal keys.
                 return FileManagerFolderNavigation(
                    path = File(path).nameWithoutExtension,
                )
            }
        }
    }
}
