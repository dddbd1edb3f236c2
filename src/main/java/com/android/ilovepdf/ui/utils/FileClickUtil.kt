/*
 * Opens a tapped file in the viewer that suits its type. PDFs, images and text files go to the
 * app's own screens, and anything else goes to an external app through a FileProvider content URI.
 * The FileModel overload launches images itself. The FileItem overload converts the item to a
 * FileModel where needed and hands images back through goToImage.
 */
package com.android.ilovepdf.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import com.android.common.file_manager.FileItem
import com.android.common.utils.isImage
import com.android.common.utils.isPdf
import com.android.common.utils.isTxt
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.extensions.isCompressedDoc
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isTxt
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.ui.activity.TxtReaderActivity
import com.android.ilovepdf.ui.activity.imageViewer.ImageActivityCompose
import com.mobile.ilovepdf.tooltips.TooltipKit
import java.io.File

object FileClickUtil {
    fun onDocClicked(
        context: Context,
        item: FileModel,
        transitionView: View? = null,
        showGoToFolder: Boolean? = true,
        appFrom: AppFrom,
    ) {
        // Branches are tried in order, so a file that matches several checks takes the first one.
        // Compressed documents hit an empty branch, so nothing opens.
        when {
            item.isPdf() -> openPDFActivity(context, item, appFrom)
            item.isImage() -> openImageActivityCompose(context, item, showGoToFolder)
            item.isCompressedDoc() -> {}
            item.isTxt() -> openTXTActivity(context, item)
            else -> tryToOpenViaIntent(context, item)
        }
    }

    fun onDocClicked(
        context: Context,
        item: FileItem,
        appFrom: AppFrom,
        goToImage: (FileItem) -> Unit
    ) {
        // This overload has no compressed-document branch, so a FileItem that is not a PDF, image
        // or text file goes to the intent fallback.
        when {
            item.isPdf() -> openPDFActivity(context, FileModel.toFileModel(item), appFrom)
            item.isImage() -> goToImage.invoke(item)
            item.isTxt() -> openTXTActivity(context, FileModel.toFileModel(item))
            else -> tryToOpenViaIntent(context, FileModel.toFileModel(item))
        }
    }

    private fun openTXTActivity(context: Context, item: FileModel) {
        TxtReaderActivity.getInstance(context, item)
    }

    private fun openPDFActivity(context: Context, item: FileModel, appFrom: AppFrom) {
        TooltipKit.notifyAction("open_pdf")
        PdfReaderActivity.openDefaultMode(context, item, appFrom)
    }

    private fun openImageActivityCompose(context: Context, item: FileModel, showGoToFolder: Boolean? = true) {
        val intent = ImageActivityCompose.getInstance(context, item, showGoToFolder)
        // The scene transition needs an Activity; any other Context makes the cast throw.
        context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity).toBundle())
    }

    private fun tryToOpenViaIntent(context: Context, item: FileModel) {
        try {
            val file = File(item.path)
            // FileProvider resolves only authorities declared in the manifest. A path outside the
            // provider's configured roots makes getUriForFile throw, which lands in the catch.
            val uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", File(item.path))

            val ext = file.path

            val mimeType = getMimeType(ext)

            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimeType)
            // These grants let the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including having no installed app for the type, shows this toast
            // instead of propagating.
            Toast.makeText(context, R.string.activity_for_intent_not_found, Toast.LENGTH_LONG).show()
        }
    }
}
