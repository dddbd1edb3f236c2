/*
 * Shows a bottom sheet of actions for a selection of files: a title, a preview of the first file,
 * and the action rows that an integer flag set allows. The companion factories put the files into
 * the fragment arguments, and can also add a cloud marker or a fixed flag set. onViewCreated reads
 * the files back and fills the title, icon and rows. Each visible row passes the files to the
 * parent fragment's FilesBottomSheetListener, which onAttach captures, and then closes the dialog.
 * The parent fragment must implement that listener, or attaching fails.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FilesBottomSheetBinding
import com.android.ilovepdf.extensions.getDocIcon
import com.android.ilovepdf.extensions.getFolderIcon
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.FileActionsFlag
import com.android.ilovepdf.utils.ImagePreviewUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class FilesBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val documentPreviewUtil: DocumentPreviewUtil by inject()
    private val imagePreviewUtil: ImagePreviewUtil by inject()
    private val cloudImageLoader: CloudImageLoader by inject()
    /**
     * Set in onCreateView, so every setup method must run after the view has been created.
     */
    private lateinit var binding: FilesBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FilesBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be built by a companion factory, since a missing FILES argument makes
        // this cast to a non-null list throw.
        val files: ArrayList<FileModel> = arguments?.getSerializable(FILES) as ArrayList<FileModel>
        // With an empty list, title, icon and rows are left as the layout defines them; this also
        // keeps setupIcon's first() from throwing.
        if (files.isNotEmpty()) {
            setupTitle(files)
            setupIcon(files)
            setupActions(files)
            (requireDialog() as BottomSheetDialog).setDismissWithAnimation(true)
            // Fully expands the sheet each time it is shown, so every visible row can be reached
            // without dragging; the !! assumes the Material dialog contains its
            // design_bottom_sheet container.
            dialog?.setOnShowListener {
                val bottomSheet = (it as BottomSheetDialog).findViewById<FrameLayout>(
                    com.android.ilovepdf.R.id.design_bottom_sheet
                )!!
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On tablets the dialog window wraps its width and fills the height; this is set in
        // onStart, after the dialog's window exists.
        if (context?.resources?.getBoolean(R.bool.isTablet) == true) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * The cloud marker chooses the cloud rule set; without arguments or without the marker, the
     * local-file rules apply.
     */
    private fun getFlags(files: List<FileModel>): Int {
        return if(arguments != null && requireArguments().getBoolean(CLOUD_FILES, false)) {
            FileActionsFlag.getCloudFileActionFlags(files)
        } else {
            FileActionsFlag.getFileActionFlags(files)
        }
    }

    private fun setupActions(files: List<FileModel>) {
        // A value of 0 means no flags were given. For example, getInstanceForScannerPDF stores
        // SCANNER_PDF, so that set is used whatever the files are, while getInstance stores
        // nothing, getInt returns 0, and the flags come from getFlags.
        val flags: Int? = arguments?.getInt(ACTION_FLAGS, 0)

        // Flags passed in the arguments take precedence over those derived from the files
        val actionFlags = if (flags != null && flags != 0) {
            flags
        } else {
            getFlags(files)
        }

        // Each check is independent, so any mix of rows can appear; a row is only ever made
        // visible here, never hidden.
        if (FileActionsFlag.canShowTools(actionFlags)) {
            showAction(binding.bottomSheetTools) {
                callback?.onToolsPressed(files)
            }
        }

        if (FileActionsFlag.canShowShare(actionFlags)) {
            showAction(binding.bottomSheetShare) {
                callback?.onSharePressed(files)
            }
        }

        if (FileActionsFlag.canShowRename(actionFlags)) {
            showAction(binding.bottomSheetRenameFolder) {
                // Rename acts on the first file of the selection only.
                callback?.onRenamePressed(files[0])
            }
        }

        if (FileActionsFlag.canShowMove(actionFlags)) {
            showAction(binding.bottomSheetMoveSelection) {
                callback?.onMoveSelectionPressed(files)
            }
        }

        if (FileActionsFlag.canShowCopy(actionFlags)) {
            showAction(binding.bottomSheetCopySelection) {
                callback?.onCopySelectionPressed(files)
            }
        }

        if (FileActionsFlag.canShowDelete(actionFlags)) {
            showAction(binding.bottomSheetDelete) {
                callback?.onDeletePressed(files)
            }
        }

        if (FileActionsFlag.canShowMoveToBin(actionFlags)) {
            showAction(binding.bottomSheetMoveToBin) {
                callback?.onMoveSelectionToBinPressed(files)
            }
        }

        if (FileActionsFlag.canShowDuplicate(actionFlags)) {
            showAction(binding.bottomSheetDuplicate) {
                callback?.onDuplicatePressed(files)
            }
        }

        if (FileActionsFlag.canShowCompress(actionFlags)) {
            showAction(binding.bottomSheetZipSelection) {
                callback?.onZipSelectionPressed(files)
            }
        }

        if (FileActionsFlag.canShowFolderWithSelection(actionFlags)) {
            showAction(binding.bottomSheetFolderWithSelection) {
                callback?.onFolderWithSelectionPressed(files)
            }
        }

        if (FileActionsFlag.canShowChangeFolderColor(actionFlags)) {
            showAction(binding.bottomSheetChangeColor) {
                callback?.onChangeColorPressed(files)
            }
        }

        if (FileActionsFlag.canShowFavorite(actionFlags)) {
            // Only one of the two favorite rows is shown, chosen by the first file's state; in a
            // mixed selection the first file decides.
            if (files[0].isFavorite) {
                showRemoveFavoriteAction(files)
            } else {
                showAddFavoriteAction(files)
            }
        }

        if (FileActionsFlag.canShowDownload(actionFlags)) {
            showAction(binding.bottomSheetDownload) {
                callback?.onDownload(files)
            }
        }

        if (FileActionsFlag.canShowUploadToCloud(actionFlags)) {
            showAction(binding.bottomSheetUploadToCloud) {
                callback?.onUploadToCloud(files)
            }
        }
    }

    private fun showAddFavoriteAction(files: List<FileModel>) {
        showAction(binding.bottomSheetAddFavorite) {
            callback?.onAddFavoritePressed(files)
        }
    }

    private fun showRemoveFavoriteAction(files: List<FileModel>) {
        showAction(binding.bottomSheetRemoveFavorite) {
            callback?.onRemoveFavoritePressed(files)
        }
    }

    /**
     * A tap runs the action and then dismisses the dialog; if callback is null, the action does
     * nothing but the dialog still closes.
     */
    private fun showAction(view: View, action: (() -> Unit)) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            action()
            dialog?.dismiss()
        }
    }

    private fun performAction(action: () -> Unit) {
        action()
        dialog?.dismiss()
    }

    private fun setupTitle(
        files: List<FileModel>,
    ) {
        // Several files give a counted title, e.g. 3 files format R.string.elements with 3; a
        // single file shows its name.
        if (files.size > 1) {
            binding.title.text = requireContext().resources.getString(R.string.elements, files.size)
        } else if (files.size == 1){
            binding.title.text = files[0].name
        }
    }

    private fun setupIcon(files: List<FileModel>) {
        // The preview always reflects the first file. Cloud files other than folders use the
        // remote thumbnail; any other local type than FOLDER or DOC leaves the icon untouched.
        val file = files.first()
        if (file.cloudFileData != null && file.type != FileType.FOLDER) {
            setupCloudThumbnail(file)
        } else {
            when (file.type) {
                FileType.FOLDER -> setupFolderIcon(file)
                FileType.DOC -> setupDocIcon(file)
            }
        }
    }

    private fun setupFolderIcon(file: FileModel) {
        // docIcon and imageContainer are alternate preview slots; each setup method shows one and
        // hides the other.
        binding.docIcon.visibility = View.VISIBLE
        binding.imageContainer.visibility = View.GONE
        val docIcon = file.getFolderIcon()
        binding.docIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                docIcon
            )
        )
    }

    private fun setupDocIcon(file: FileModel) {
        // Image files get a scaled image preview, other documents a document preview; both fall
        // back to the type icon from getDocIcon.
        if (file.isImage()) {
            setupImageThumbnail(file)
        } else {
            setupDocThumbnail(file)
        }
    }

    private fun setupImageThumbnail(file: FileModel) {
        binding.docIcon.visibility = View.GONE
        binding.imageContainer.visibility = View.VISIBLE
        val path = file.path
        val imageIcon = binding.imageIcon
        val placeholder = ContextCompat.getDrawable(requireContext(), file.getDocIcon())
        imagePreviewUtil.showPreview(path, imageIcon, placeholder)
    }

    private fun setupDocThumbnail(file: FileModel) {
        binding.docIcon.visibility = View.VISIBLE
        binding.imageContainer.visibility = View.GONE
        val path = file.path
        val creationDate = file.creationDate
        val docIcon = binding.docIcon
        val placeholder = ContextCompat.getDrawable(requireContext(), file.getDocIcon())
        documentPreviewUtil.showPreview(path, creationDate, docIcon, placeholder)
    }

    private fun setupCloudThumbnail(file: FileModel) {
        binding.docIcon.visibility = View.GONE
        binding.imageContainer.visibility = View.VISIBLE
        // Non-null here, because setupIcon only calls this when cloudFileData is present.
        val cloudFileData = file.cloudFileData!!
        // The cloud name decides which loader path fetches the thumbnail link into the image view.
        val cloudType = getCloudType(cloudFileData.cloudName)
        val thumbnailLink = cloudFileData.thumbnail
        val imageIcon = binding.imageIcon
        cloudImageLoader.loadThumbnail(cloudType, thumbnailLink, imageIcon)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The sheet must be shown from a fragment that implements the listener; if
            // parentFragment is null or of another type, the cast fails and the error is raised
            // again with a descriptive message.
            callback = parentFragment as FilesBottomSheetListener
        } catch (e: Exception) {
            throw Exception("Fragment should implements FilesBottomSheetListener")
        }
    }

    /**
     * Set in onAttach and read only inside click actions, so clicks go to the listener that is
     * current at attach time.
     */
    private var callback: FilesBottomSheetListener? = null

    /**
     * Every method has an empty default body, so an implementer overrides only the actions it
     * supports.
     */
    interface FilesBottomSheetListener {
        fun onToolsPressed(files: List<FileModel>) {}
        fun onNewFolderPressed() {}
        fun onSharePressed(files: List<FileModel>) {}
        fun onRenamePressed(file: FileModel) {}
        fun onMoveSelectionPressed(files: List<FileModel>) {}
        fun onCopySelectionPressed(files: List<FileModel>) {}
        fun onDeletePressed(files: List<FileModel>) {}
        fun onMoveSelectionToBinPressed(files: List<FileModel>) {}
        fun onDuplicatePressed(files: List<FileModel>) {}
        fun onZipSelectionPressed(files: List<FileModel>) {}
        fun onFolderWithSelectionPressed(files: List<FileModel>) {}
        fun onChangeColorPressed(files: List<FileModel>) {}
        fun onRemoveFavoritePressed(files: List<FileModel>) {}
        fun onAddFavoritePressed(files: List<FileModel>) {}
        fun onDownload(files: List<FileModel>) {}
        fun onUploadToCloud(files: List<FileModel>) {}
    }

    companion object {
        /**
         * Keys for the argument Bundle, shared by the factories and the readers above.
         */
        private const val FILES = "FILES"
        private const val ACTION_FLAGS = "ACTION_FLAGS"
        private const val CLOUD_FILES = "CLOUD_FILES"

        /**
         * The files are copied into a new ArrayList, because onViewCreated casts the argument back
         * to ArrayList; no flags are stored, so the actions come from the files.
         */
        fun getInstance(files: List<FileModel>): FilesBottomSheetDialogFragment {
            val fragment = FilesBottomSheetDialogFragment()
            val bundle = Bundle()

            val filesList = arrayListOf<FileModel>()
            filesList.addAll(files)

            bundle.putSerializable(FILES, filesList)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Same as getInstance, plus the CLOUD_FILES marker that makes getFlags use the cloud
         * rules.
         */
        fun getInstanceForCloudFiles(files: List<FileModel>): FilesBottomSheetDialogFragment {
            val fragment = FilesBottomSheetDialogFragment()
            val bundle = Bundle()

            val filesList = arrayListOf<FileModel>()
            filesList.addAll(files)

            bundle.putSerializable(FILES, filesList)
            bundle.putBoolean(CLOUD_FILES, true)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores the fixed SCANNER_PDF set, which setupActions prefers over any flags derived from
         * the files.
         */
        fun getInstanceForScannerPDF(files: List<FileModel>): FilesBottomSheetDialogFragment {
            val fragment = FilesBottomSheetDialogFragment()
            val bundle = Bundle()

            val filesList = arrayListOf<FileModel>()
            filesList.addAll(files)

            bundle.putSerializable(FILES, filesList)
            bundle.putInt(ACTION_FLAGS, FileActionsFlag.SCANNER_PDF)

            fragment.arguments = bundle
            return fragment
        }
    }
}
