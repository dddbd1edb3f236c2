/*
 * Builds the launch Intent for the PDF crop tool and, on start, reads those extras back to render
 * the crop screen in Compose. getInstanceFromReader goes through getInstance with the reader flag
 * forced to true and a non-null page. onCreate closes the activity at once when the path is
 * missing or blank. Otherwise it passes the path, password, start page, reader flag and export
 * directory to CropPdfScreen.
 */
package com.android.ilovepdf.ui.activity.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.screens.tool.CropPdfScreen
import com.android.ilovepdf.utils.PathUtils

class CropPdfActivity : AppCompatActivity() {

    companion object {
        private const val PATH = "PATH"
        private const val PASSWORD = "PASSWORD"
        private const val INITIAL_PAGE = "INITIAL_PAGE"
        private const val OPENED_FROM_READER = "OPENED_FROM_READER"
        private const val EXPORT_OUTPUT_DIRECTORY_PATH = "EXPORT_OUTPUT_DIRECTORY_PATH"

        fun getInstance(
            context: Context,
            path: String,
            password: String? = null,
            initialPage: Int? = null,
            openedFromReader: Boolean = false,
            exportOutputDirectoryPath: String? = null
        ): Intent {
            return Intent(context, CropPdfActivity::class.java).apply {
                putExtra(PATH, path)
                putExtra(PASSWORD, password)
                // A negative page is clamped to 0, so -3 is stored as 0. A null page puts no
                // extra, and onCreate then reads its default of 0.
                initialPage?.let { putExtra(INITIAL_PAGE, it.coerceAtLeast(0)) }
                putExtra(OPENED_FROM_READER, openedFromReader)
                exportOutputDirectoryPath?.let { putExtra(EXPORT_OUTPUT_DIRECTORY_PATH, it) }
            }
        }

        fun getInstanceFromReader(
            context: Context,
            path: String,
            password: String? = null,
            initialPage: Int = 0,
            exportOutputDirectoryPath: String? = null
        ): Intent {
            return getInstance(
                context = context,
                path = path,
                password = password,
                initialPage = initialPage,
                openedFromReader = true,
                exportOutputDirectoryPath = exportOutputDirectoryPath
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() alone does not stop onCreate, so the return is needed to skip setContent when
        // there is no usable path.
        val path = intent.getStringExtra(PATH)?.takeIf { it.isNotBlank() } ?: run {
            finish()
            return
        }

        val password = intent.getStringExtra(PASSWORD)
        // Clamped on read as well, so any negative value found in the extra becomes 0.
        val initialPage = intent.getIntExtra(INITIAL_PAGE, 0).coerceAtLeast(0)
        val openedFromReader = intent.getBooleanExtra(OPENED_FROM_READER, false)
        // A directory derived from the source path wins. The caller's EXPORT_OUTPUT_DIRECTORY_PATH
        // extra is used only when PathUtils returns null.
        val exportOutputDirectoryPath = PathUtils.getExportOutputDirectoryPathForSource(path, this)
            ?: intent.getStringExtra(EXPORT_OUTPUT_DIRECTORY_PATH)

        setContent {
            ILovePDFTheme {
                CropPdfScreen(
                    path,
                    password,
                    initialPage,
                    openedFromReader,
                    exportOutputDirectoryPath
                )
            }
        }
    }
}
