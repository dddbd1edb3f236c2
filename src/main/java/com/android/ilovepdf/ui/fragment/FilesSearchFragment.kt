/*
 * Runs a file search screen. Each edit of the search field sends the full current text to
 * FilesQueryViewModel and shows or hides the toolbar's clear item. Each successful result from the
 * view model replaces the list and toggles the not-found view. A tapped folder navigates to the
 * explore screen with its path, and a tapped document is opened through FileClickUtil, marked as
 * coming from search. onViewCreated binds the view before any setup runs, because every setup step
 * reads the binding.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.databinding.FragmentSearchFilesBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.viewmodel.FilesQueryViewModel
import com.android.ilovepdf.ui.adapter.FilesAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.utils.FileClickUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilesSearchFragment : Fragment(R.layout.fragment_search_files), ItemListener<File> {

    /**
     * Set in onViewCreated; reading it before that throws, so all setup methods must run after the
     * bind.
     */
    private lateinit var binding: FragmentSearchFilesBinding

    private val queryViewModel by viewModel<FilesQueryViewModel>()

    /**
     * Created on first use in setupRecycler, with this fragment receiving item clicks.
     */
    private val adapter by lazy {
        FilesAdapter(
            itemListener = this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSearchFilesBinding.bind(view)

        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        setupToolbar()
        setupRecycler()
        setupSearchView()
    }

    private fun setupRecycler() {
        binding.filesRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.filesRecycler.adapter = adapter
    }

    private fun setupSearchView() {
        // Puts the cursor in the search field as soon as the screen is shown.
        binding.searchEdit.requestFocus()
        binding.searchEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Only this callback acts. It passes the whole text, so clearing the field sends
                // an empty query.
                override fun afterTextChanged(editable: Editable?) {
                    editable?.let { editableText ->
                        setupClearTextVisibility(editableText.toString())
                        queryViewModel.onTextChanged(editableText.toString())
                    }
                }
            }
        )
    }

    private fun setupClearTextVisibility(query: String) {
        // If the menu or the item is missing, nothing happens. For example, "" hides the clear
        // item and "a" shows it.
        binding.topAppBar.menu?.findItem(R.id.clear_text)?.isVisible = query.isNotEmpty()
    }

    private fun setupObservers() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed. Results that are
        // not Success are ignored and leave the previous list on screen.
        queryViewModel.filesLiveData.observe(viewLifecycleOwner) { modelResult ->

            if (modelResult is ResultModel.Success)
                with(modelResult.data) {
                    // Swaps in the whole list without computing a diff.
                    adapter.setupItemsWithoutDiffUtils(this)
                    // An empty result shows the not-found view over the empty list.
                    setupEmptyState(isEmpty())
                }
        }
    }

    private fun setupEmptyState(isEmpty: Boolean) {
        binding.notFoundState.root.apply {
            visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    override fun onItemClickListenerWithTransition(item: File, view: View) {
        // Assumes every item is a FileModel; any other File would throw ClassCastException here.
        val fileModel = (item as FileModel)
        when (fileModel.type) {
            FileType.FOLDER -> openFolder(fileModel)
            FileType.DOC -> {
                FileClickUtil.onDocClicked(
                    context = requireContext(),
                    item = fileModel,
                    transitionView = view,
                    appFrom = AppFrom.Search
                )
            }
        }
    }

    private fun openFolder(item: FileModel) {
        // Passes only the path, so the other arguments keep their defaults: fromSearch is true,
        // with no highlight path and no tool.
        val action = FilesSearchFragmentDirections.actionExploreFiles(item.path)
        // navigate throws IllegalArgumentException if the current destination lacks this action,
        // as after a second quick tap, so the call runs inside safeExecution.
        safeExecution {
            findNavController().navigate(directions = action)
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.apply {
            setNavigationIcon(R.drawable.ic_back)
            // The back icon hands off to the activity's own back handling.
            setNavigationOnClickListener { activity?.onBackPressed() }
            setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    // Clearing fires afterTextChanged with "", which hides this item and sends the
                    // empty query.
                    R.id.clear_text -> binding.searchEdit.text.clear()
                }
                // Reports every click as consumed, including item ids not matched above.
                true
            }
        }
    }
}
