/*
 * Moves the contents of a source tree under destination.element and keeps their relative paths.
 * Each directory is recreated before its entries are visited. Files are moved with overwrite.
 * Entries that fail to be visited are skipped and the walk continues. Source directories are left
 * in place.
 */
package com.android.data.filemanager

import java.io.File
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import kotlin.jvm.internal.Ref

internal class MoveDirectoryVisitor(
    private val source: File,
    private val destination: Ref.ObjectRef<File>,
) : SimpleFileVisitor<Path>() {

    override fun preVisitDirectory(dir: Path, attrs: BasicFileAttributes): FileVisitResult {
        // Example: with source /a, dir /a/b/c and destination /d, the target is /d/b/c. The root
        // /a itself maps to /d.
        val targetPath = destination.element.toPath().resolve(source.toPath().relativize(dir))
        // createDirectories also succeeds when the directory already exists, so moving into an
        // existing tree merges the two.
        Files.createDirectories(targetPath)
        return FileVisitResult.CONTINUE
    }

    override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        // The target's parent already exists from preVisitDirectory. REPLACE_EXISTING overwrites a
        // same-named file there.
        Files.move(
            file,
            destination.element.toPath().resolve(source.toPath().relativize(file)),
            StandardCopyOption.REPLACE_EXISTING
        )
        return FileVisitResult.CONTINUE
    }

    override fun visitFileFailed(file: Path, exc: IOException): FileVisitResult {
        return FileVisitResult.CONTINUE
    }
}
