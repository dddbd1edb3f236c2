/*
 * Reads pixel dimensions of image files by decoding them through the content resolver, for one
 * path or as the largest by area among several. Each decoded bitmap is recycled once its size is
 * read, and (0, 0) means no result.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.android.ilovepdf.extensions.safeExecution
import java.io.File

object ImageSizesUtils {

    private data class Sizes(
        val width: Int,
        val height: Int,
        val value: Int,
    )

    fun getImageSize(context: Context, path: String): Pair<Int, Int> {
        /**
         * Stays (0, 0) unless the block below gets as far as assigning the decoded dimensions.
         */
        var size: Pair<Int, Int> = Pair(0, 0)
        safeExecution {
            val uri = Uri.fromFile(File(path))
            val bitmap = context.contentResolver.openInputStream(uri).use { source ->
                BitmapFactory.decodeStream(source)
            }
            size = Pair(bitmap.width, bitmap.height)

            bitmap.recycle()
        }
        return size
    }

    fun getBiggestImage(context: Context, paths: List<String>): Pair<Int, Int> {
        var size = Pair(0, 0)
        val sizes: MutableList<Sizes> = mutableListOf()
        paths.forEach {
            val uri = Uri.fromFile(File(it))
            // A null decode skips that path; if every path is skipped or the list is empty, the
            // result stays (0, 0).
            val bitmap = context.contentResolver.openInputStream(uri).use { source ->
                BitmapFactory.decodeStream(source)
            } ?: return@forEach
            sizes.add(
                Sizes(
                    width = bitmap.width,
                    height = bitmap.height,
                    value = bitmap.width * bitmap.height
                )
            )
            bitmap.recycle()
        }
        if (sizes.size > 1) {
            // Biggest area first: for 100x50 (5000) and 60x90 (5400) the result is (60, 90); on
            // equal area the earlier path wins, since the sort is stable.
            sizes.sortByDescending { it.value }
        }
        if (sizes.isNotEmpty()) {
            size = Pair(sizes[0].width, sizes[0].height)
        }
        return size
    }
}
