/*
 * Shows one scanned page with a horizontal row of selectable filters, sends user actions to a view
 * model and draws whatever state it publishes. When the view is created, the fragment sets up the
 * recycler and the finish button, then subscribes to the state and action streams. Only after that
 * does it send Init with the page from its navigation arguments. Filter taps arrive through the
 * ItemListener callback and become OnFilterPressed events, and finish presses become OnFinish. The
 * view model answers with CloseScreen, which pops this screen off the back stack.
 */
package com.android.ilovepdf.ui.fragment.new_scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.databinding.FragmentScannerFilterBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerFiltersViewModel
import com.android.ilovepdf.ui.adapter.scanner.ScannerFilterAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.FilterModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerFilterFragment : Fragment(),
    ItemListener<FilterModel> {
    /**
     * Assigned in onCreateView, so reading it before that point throws because it is lateinit.
     */
    private lateinit var binding: FragmentScannerFilterBinding
    private val viewModel: ScannerFiltersViewModel by viewModel()

    private val navArgs: ScannerFilterFragmentArgs by navArgs()
    /**
     * Created lazily on first use and then kept for the fragment's lifetime, so a recreated view
     * reuses the same adapter; it reports item clicks back to this fragment.
     */
    private val adapter: ScannerFilterAdapter by lazy { ScannerFilterAdapter(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentScannerFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        // The page comes from the navigation arguments, whose parsing throws if the page is
        // missing or null.
        viewModel.onEvent(ScannerFiltersViewModel.Event.Init(navArgs.page))
    }

    private fun setupViews() {
        setupRecycler()
        setupFinishButton()
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner so that updates stop when the view is destroyed, even while
        // the fragment instance lives on.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            onViewState(it)
        }

        viewModel.actionLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                ScannerFiltersViewModel.Action.CloseScreen -> closeScreen()
            }
        }
    }

    private fun setupRecycler() = with(binding.filterRecycler) {
        // Horizontal and not reversed, so filters run left to right in list order.
        val linearLayoutManager = LinearLayoutManager(this@ScannerFilterFragment.context, LinearLayoutManager.HORIZONTAL, false)
        layoutManager = linearLayoutManager
        adapter = this@ScannerFilterFragment.adapter
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            viewModel.onEvent(ScannerFiltersViewModel.Event.OnFinish)
        }
    }

    private fun onViewState(viewState: ScannerFiltersViewModel.ViewState) {
        binding.pagePicture.setImageBitmap(viewState.bitmap)
        // Every state emission replaces the whole filter list along with the displayed bitmap.
        adapter.setupItems(viewState.filters)
    }

    override fun onItemClickListener(item: FilterModel) {
        viewModel.onEvent(ScannerFiltersViewModel.Event.OnFilterPressed(item))
    }

    private fun closeScreen() {
        safeExecution {
            findNavController().popBackStack()
        }
    }

}
