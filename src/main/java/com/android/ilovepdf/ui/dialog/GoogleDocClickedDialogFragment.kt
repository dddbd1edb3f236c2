/*
 * Asks the user to confirm an action on a clicked file, in a dialog that back press and outside
 * taps cannot cancel. The file arrives as a parcelable argument set by getInstance and is bound to
 * the accept button in onViewCreated. Accepting hands the file to a Callback found in onAttach
 * through onDownloadGoogleDocToOpen and then closes the dialog. onStart sizes the window by device
 * type and replaces its background.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.DialogOpenGoogleDocBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.utils.ResourceUtils

class GoogleDocClickedDialogFragment : DialogFragment() {

    companion object {
        private const val CLICKED_FILE = "CLICKED_FILE"

        fun getInstance(fileModel: FileModel) = GoogleDocClickedDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(CLICKED_FILE, fileModel)
            }
        }
    }

    private var callback: GoogleDocClickedDialogFragment.Callback? = null
    private lateinit var binding: DialogOpenGoogleDocBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogOpenGoogleDocBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
        // API 33 added the typed getParcelable overload, and older versions use the deprecated
        // untyped call. If no file is stored, the method returns early, so neither button gets a
        // listener.
        val clickedFileModel = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(CLICKED_FILE, FileModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<FileModel>(CLICKED_FILE)
        }) ?: return

        setupViews(clickedFileModel)
    }

    private fun setupViews(clickedFileModel: FileModel) {
        binding.accept.setOnClickListener {
            // The callback runs before dismissal, so the listener receives the file while the
            // dialog is still showing.
            callback?.onDownloadGoogleDocToOpen(clickedFileModel)
            dialog?.dismiss()
        }
        binding.cancel.setOnClickListener {
            dialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is tried first. If it does not implement Callback, the cast throws and the
        // parent fragment is tried inside safeExecution.
        try {
            callback = requireActivity() as GoogleDocClickedDialogFragment.Callback
        } catch (_: Exception) {
            safeExecution {
                callback = parentFragment as GoogleDocClickedDialogFragment.Callback
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // For example, a tablet gets a window 50 percent of the screen width and a phone gets 90
        // percent. The transparent color then replaces the default window background.
        setWidthPercent(if (ResourceUtils.isTablet(requireContext())) 50 else 90)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    interface Callback {
        fun onDownloadGoogleDocToOpen(file: FileModel)
    }
}
