/*
 * Shows a text file in a Compose reader screen, opened either from inside the app with a path and
 * name in the extras or from another app through a VIEW or SEND intent that carries a Uri.
 * Launches from other apps first go through StoragePermissionGate, which calls startReader once
 * permission is ready, while internal launches call it at once. startReader turns the intent into
 * a TxtReaderInput and hands it to TxtReaderRoute together with callbacks for back, copy, share
 * and open errors.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.IntentCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.TxtReaderViewModel
import com.android.ilovepdf.txtreader.TxtReaderInput
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.screens.txtreader.TxtReaderRoute
import com.android.ilovepdf.utils.ClipboardUtils
import com.android.ilovepdf.utils.ShareUtils
import com.android.ilovepdf.utils.StoragePermissionGate
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class TxtReaderActivity : BaseComposeActivity() {

    private val viewModel: TxtReaderViewModel by viewModel()
    /**
     * Created lazily, so only external launches build the gate; its callback is startReader, so no
     * content is set until permission is ready.
     */
    private val storagePermissionGate by lazy {
        StoragePermissionGate(activity = this, onPermissionReady = ::startReader)
    }
    /**
     * Assigned only in startReader, so reading it before then throws.
     */
    private lateinit var launchInput: TxtReaderInput

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Files opened from other apps need storage permission before reading
        when {
            isExternalFileIntent(intent) -> storagePermissionGate.runWhenStoragePermissionReady()

            else -> startReader()
        }
    }

    private fun startReader() {
        launchInput = buildLaunchInput(intent)

        setBasicContent {
            ILovePDFTheme {
                TxtReaderRoute(
                    viewModel = viewModel,
                    launchInput = launchInput,
                    onBackPressed = onBackPressedDispatcher::onBackPressed,
                    onCopyText = { value -> ClipboardUtils.copyToClipboard(this, value) },
                    onShareFile = { value -> ShareUtils.sendSingleFile(this, value) },
                    onShareText = { value -> ShareUtils.sendText(this, value) },
                    onOpenError = {
                        Toast.makeText(
                            this,
                            R.string.activity_for_intent_not_found,
                            Toast.LENGTH_LONG,
                        ).show()
                        finish()
                    },
                )
            }
        }
    }

    /**
     * Intents built by getInstance carry no action, so they return false and skip the permission
     * gate.
     */
    private fun isExternalFileIntent(intent: Intent): Boolean = when (intent.action) {
        Intent.ACTION_VIEW,
        Intent.ACTION_SEND,
            -> true

        else -> false
    }

    /**
     * A getInstance intent carries PATH and FILE_NAME, so externalUri is null and the name comes
     * from the extra; a VIEW intent with no extras gives a null localPath and a name taken from
     * its Uri. SCROLL_DOWN is false when absent, and getInstance never sets it.
     */
    private fun buildLaunchInput(intent: Intent): TxtReaderInput {
        val targetPath = intent.getStringExtra(PATH)
        val incomingUri = resolveIncomingUri(intent)
        val targetFileName = intent.getStringExtra(FILE_NAME) ?: resolveIncomingFileName(incomingUri)

        return TxtReaderInput(
            localPath = targetPath,
            externalUri = incomingUri,
            fileName = targetFileName,
            scrollDown = intent.getBooleanExtra(SCROLL_DOWN, false),
        )
    }

    private fun resolveIncomingUri(intent: Intent): Uri? = when (intent.action) {
        Intent.ACTION_VIEW -> intent.data
        // IntentCompat gives a typed EXTRA_STREAM lookup across API levels.
        Intent.ACTION_SEND -> IntentCompat.getParcelableExtra(
            intent,
            Intent.EXTRA_STREAM,
            Uri::class.java,
        )
        else -> null
    }

    private fun resolveIncomingFileName(targetUri: Uri?): String? {
        if (targetUri == null) return null

        return when (targetUri.scheme) {
            "file" -> targetUri.path?.let { File(it).name }
            else -> targetUri.lastPathSegment
        }
    }

    companion object {
        private const val PATH = "PATH"
        private const val FILE_NAME = "FILE_NAME"
        private const val SCROLL_DOWN = "SCROLL_DOWN"

        /**
         * Builds an explicit intent and starts it right away, so the caller gets no intent back.
         */
        fun getInstance(context: Context, fileModel: FileModel) {
            val intent = Intent(context, TxtReaderActivity::class.java)
            intent.apply {
                putExtra(PATH, fileModel.path)
                putExtra(FILE_NAME, fileModel.name)
            }
            context.startActivity(intent)
        }
    }
}
