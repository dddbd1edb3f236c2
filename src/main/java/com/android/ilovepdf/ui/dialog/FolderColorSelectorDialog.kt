/*
 * Shows a three-column grid of every FolderColorModel entry for the folder passed to getInstance.
 * A tap on a color hands the folder and that color's name to the parent fragment's
 * ColorSelectedCallback and closes the dialog. The folder travels through the arguments Bundle and
 * is read back in onViewCreated before the grid is built.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.android.ilovepdf.databinding.DialogColorSelectorBinding
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.ui.adapter.FolderColorSelectorAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener

class FolderColorSelectorDialog : DialogFragment(), ItemListener<FolderColorModel> {

    companion object {
        private const val FOLDER = "FOLDER"

        fun getInstance(folder: FileModel) = FolderColorSelectorDialog().apply {
            arguments = Bundle().apply {
                // FileModel must be Serializable, because it is stored with putSerializable and
                // cast back in onViewCreated.
                putSerializable(FOLDER, folder)
            }
        }
    }

    private lateinit var binding: DialogColorSelectorBinding
    private lateinit var adapter: FolderColorSelectorAdapter
    private var callback: ColorSelectedCallback? = null
    private var currentFile: FileModel? = null

    override fun onStart() {
        super.onStart()
        // The window wraps its content, so the dialog's size follows the grid rather than a screen
        // percentage.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogColorSelectorBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast is non-null, so this dialog needs the FOLDER argument that getInstance always
        // sets.
        currentFile = arguments?.getSerializable(FOLDER) as FileModel
        setupAdapter()
        setupRecycler()
    }

    private fun setupAdapter() {
        adapter = FolderColorSelectorAdapter(this).apply {
            // The grid lists every color entry in the enum's declaration order.
            setupItems(FolderColorModel.entries)
        }
    }

    private fun setupRecycler() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 3)
    }

    override fun onItemClickListener(item: FolderColorModel) {
        // A tap does nothing while currentFile is null. Otherwise the dialog dismisses even when
        // callback is null.
        currentFile?.let {
            callback?.onColorSelected(it, item.colorName)
            dialog?.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the parent fragment is missing or does not implement ColorSelectedCallback, the
            // cast failure is ignored and callback stays null.
            callback = parentFragment as ColorSelectedCallback
        } catch (ignore: Exception) {
        }
    }

    interface ColorSelectedCallback {
        fun onColorSelected(folder: FileModel, colorSelected: String)
    }
}
