/*
 * Shows a non-cancelable dialog that downloads the cloud files passed in its arguments and mirrors
 * the view model's download state on screen. onViewCreated reads the arguments, sets up the views,
 * registers the state observer and then starts the download, so the first state is not missed.
 * Each state updates the progress bar, the status text and the error list, and a final state
 * reports to the parent fragment's Callback before dismissing. Tapping cancel stops the download
 * in the view model and closes the dialog without notifying the callback.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogDownloadFileBinding
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.presentation.viewmodel.cloud.DownloadCloudFilesViewModel
import com.android.ilovepdf.utils.ResourceUtils
import com.solsatro.ilovepdfsdk.params.CloudFileData
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * This dialog downloads the given cloud files. While downloading, it shows the progress, the name of the file
 * being downloaded and the files that failed to download.
 * - As a parameter it will also receive the local path in which it should save the files, in case its not null
 **/
class DownloadCloudFilesDialogFragment : DialogFragment() {

    private val viewModel: DownloadCloudFilesViewModel by viewModel()
    private lateinit var binding: DialogDownloadFileBinding
    private var callback: Callback? = null

    companion object {
        private const val FILES_TO_DOWNLOAD = "FILES_TO_DOWNLOAD"
        private const val DOWNLOAD_PATH = "DOWNLOAD_PATH"
        private const val TITLE = "TITLE"

        fun getInstance(filesToDownload: List<CloudFileData>, downloadPath: String? = null, @StringRes titleRes: Int) =
            DownloadCloudFilesDialogFragment().apply {
                arguments = Bundle().apply {
                    // The list is stored as a Parcelable array, so CloudFileData must be
                    // Parcelable; onViewCreated turns it back into a list.
                    putParcelableArray(FILES_TO_DOWNLOAD, filesToDownload.toTypedArray())
                    downloadPath?.let {
                        // The path is stored only when given, so a missing key reads back as null
                        // and the view model receives null.
                        putString(DOWNLOAD_PATH, it)
                    }
                    putInt(TITLE, titleRes)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Tablets get a dialog 50% of the screen width; other devices get 90%.
        val percent = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percent)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogDownloadFileBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps do not close the dialog, so it closes only through cancel
        // or a final state.
        dialog?.setCancelable(false)

        // If the arguments or the file array are missing, the method returns early, so no views
        // are set up and no download starts.
        val filesToDownload = arguments?.getParcelableArray(FILES_TO_DOWNLOAD)?.toList() as? List<CloudFileData> ?: return
        val downloadPath = arguments?.getString(DOWNLOAD_PATH)

        setupViews(filesToDownload)
        setupObserver()
        viewModel.downloadFiles(filesToDownload, downloadPath)
    }

    private fun setupViews(files: List<CloudFileData>) {
        // The fallback title is used only when arguments is null.
        binding.title.setText(getString(arguments?.getInt(TITLE) ?: R.string.download_to_view))
        // Exactly one file gives an indeterminate bar; two or more show the determinate progress
        // from state.progress.
        binding.progress.isIndeterminate = files.size == 1

        binding.cancel.setOnClickListener {
            onCancel()
        }
    }

    private fun setupObserver() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            onStateReceived(it)
        }
    }

    private fun onStateReceived(state: DownloadCloudFilesViewModel.ViewState) {
        setupPercent(state)
        setupProgressDesc(state)
        // This runs after setupProgressDesc, so when any file has failed, the error list replaces
        // the current file name in statusText.
        setupErrors(state)
        setupFinished(state)
    }

    private fun setupPercent(state: DownloadCloudFilesViewModel.ViewState) {
        binding.progress.setProgress(state.progress, true)
    }

    private fun setupProgressDesc(state: DownloadCloudFilesViewModel.ViewState) {
        binding.statusText.setText(state.currentDownloadingName)
    }

    private fun setupErrors(state: DownloadCloudFilesViewModel.ViewState) {
        if (state.filesWithDownloadError.isEmpty()) return

        var text = ""
        state.filesWithDownloadError.forEach {
            // Each failed entry gets its own line, for example two failures give two "Error
            // downloading" lines.
            text += "Error downloading $it\n"
        }

        binding.statusText.setText(text)
    }

    private fun setupFinished(state: DownloadCloudFilesViewModel.ViewState) {
        // An all-files error is checked first, so it wins even if finished is also set.
        if (state.errorDownloadingAllFiles) {
            callback?.onErrorDownloadingFiles()
            dialog?.dismiss()
        } else if (state.finished) {
            callback?.onFilesReady(state.downloadedPaths)
            dialog?.dismiss()
        }
    }

    private fun onCancel() {
        viewModel.cancelDownload()
        dialog?.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The callback comes only from the parent fragment. If there is none, or it does not
            // implement Callback, the failed cast is swallowed and callback stays null, so results
            // are dropped but the dialog still dismisses.
            callback = parentFragment as Callback
        } catch (ignore: Exception) {
        }
    }

    interface Callback {
        fun onFilesReady(paths: Map<String, String>)
        fun onErrorDownloadingFiles()
    }
}
