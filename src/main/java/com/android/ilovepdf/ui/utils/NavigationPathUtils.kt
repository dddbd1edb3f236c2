/*
 * Derives a path's parent directory; getParentPath returns null at the app root, when the root is
 * unknown, or when the parent no longer contains the root path.
 */
package com.android.ilovepdf.ui.utils

import android.content.Context
import com.android.ilovepdf.utils.PathUtils
import java.io.File

object NavigationPathUtils {

    fun getParentPath(context: Context, path: String): String? {
        val rootPath = PathUtils.getRootPath(context) ?: return null
        if (path == rootPath) {
            return null
        }
        return File(path).parent?.takeIf { it.contains(rootPath) }
    }

    fun getNavigationPath(path: String): String {
        return File(path).parent!!
    }

}
