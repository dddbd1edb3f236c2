/*
 * Lists the selected images under a help row and lets the user rotate each one. Each rotation is
 * written into the shared tool params and also pushed back to the view model's file list. The view
 * model is scoped to the activity, so its files and params are shared with the tool's other
 * screens. Rotations can only be handled once the params observer has stored a value.
 */
package com.android.ilovepdf.ui.fragment.tools.image_pdf

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentImageRotationBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.adapter.FilesToProcessAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.HelperText
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ImageRotationFragment : Fragment(R.layout.fragment_image_rotation), ItemListener<FileModel> {
    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs: ImageRotationFragmentArgs by navArgs()
    /**
     * Created on first access in setupRecycler, with this fragment as the item listener and
     * rotation controls enabled.
     */
    private val filesAdapter: FilesToProcessAdapter by lazy { FilesToProcessAdapter(this, shouldRotate = true) }
    private lateinit var binding: FragmentImageRotationBinding
    /**
     * Holds the latest value from paramsLiveData and stays null until the observer first fires;
     * onRotateItem requires it to be non-null.
     */
    private var currentParams: Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Z-axis shared transition, forward when entering and backward when exiting.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is lateinit, so it must be set here before any of the setup calls below use it.
        binding = FragmentImageRotationBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        setupRecycler()
        setupObservers()
        setupToolbar()
    }

    private fun setupRecycler() {
        binding.recycler.adapter = filesAdapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        setupAdapterItems()
    }

    private fun setupAdapterItems() {
        // The help row always comes first and is followed by the current files; if filesLiveData
        // has no value yet, only the help row is shown.
        val items = mutableListOf<ComplexListItem>().apply {
            add(HelperText(R.string.rotate_image_config_help, R.drawable.ic_rotate))
            addAll(viewModel.filesLiveData.value ?: emptyList())
        }
        filesAdapter.setupItems(items)
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            currentParams = params
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            safeExecution {
                findNavController().navigateUp()
            }
        }
    }

    override fun onRotateItem(item: FileModel) {
        // Copies the rotation onto the first params file with the same path, for example a file at
        // path p rotated to 90 gets rotate = 90; if params has no files or no file matches, params
        // are left unchanged.
        currentParams!!.files?.firstOrNull { it.path == item.path }?.rotate = item.rotation
        // Sends the adapter's whole list back so filesLiveData also reflects the new rotation.
        viewModel.setFiles(filesAdapter.getFiles())
    }
}
