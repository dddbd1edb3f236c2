package com.android.ilovepdf.ui.components.containers

import java.io.File

/**
 * Objeto que evalúa si un fichero o carpeta es arrastrada sobre otra
 * */
object DropEvaluator {
    enum class DropAction {
        MOVE, MERGE, NOTHING
    }

    fun shouldHighlight(fileModel: String, paths: List<String>): Boolean =
        getDropAction(fileModel, paths) != DropAction.NOTHING

    /**
     * Only a directory target can yield MOVE. A file target, a drop onto the single dragged item
     * itself, or a target among the dragged paths gives NOTHING.
     */
    fun getDropAction(dropPath: String, paths: List<String>): DropAction {
        val isDirectory = File(dropPath).isDirectory
        return when {
            paths.size == 1 && paths[0] == dropPath -> DropAction.NOTHING
            isDirectory && paths.contains(dropPath) -> DropAction.NOTHING
            isDirectory && paths.any { File(dropPath).canonicalPath.startsWith(File(it).canonicalPath.trimEnd(File.separatorChar) + File.separatorChar) } -> DropAction.NOTHING
            // With an empty paths list this is true, so nothing is highlighted.
            isDirectory && areAllPathsInside(dropPath, paths) -> DropAction.NOTHING
            isDirectory -> DropAction.MOVE
            else -> DropAction.NOTHING
        }
    }

    private fun areAllPathsInside(basePath: String, paths: List<String>): Boolean {
        val base = File(basePath).canonicalFile
        // Compare against the base path plus a separator so sibling folders sharing a prefix don't count as inside
        val basePrefix = base.path.trimEnd(File.separatorChar) + File.separatorChar
        return paths.all { path ->
            val child = File(path).canonicalFile
            child.path == base.path || (child.path.startsWith(basePrefix) && child.path.indexOf(File.separatorChar, basePrefix.length) == -1)
        }
    }
}
