/*
 * Shows the incoming paths as text and, when accept is tapped, writes the cached Params back to
 * the activity-scoped ToolViewModel and then navigates along executeTool. Params reach this
 * fragment only through the paramsLiveData observer, which stores them in currentParams, so accept
 * depends on that observer having fired first.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_office

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentPdfOfficeConfigBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.solsatro.ilovepdfsdk.params.Params
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PdfToOfficeConfigFragment : Fragment(R.layout.fragment_pdf_office_config) {

    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs: PdfToOfficeConfigFragmentArgs by navArgs()
    private lateinit var binding: FragmentPdfOfficeConfigBinding
    /**
     * Stays null until paramsLiveData emits; both the observer and the accept listener dereference
     * with !!.
     */
    private var currentParams : Params? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPdfOfficeConfigBinding.bind(view)

        setupObservers()

        binding.accept.setOnClickListener {
            viewModel.setParams(currentParams!!)
            navigateToExecutor()
        }

        // With two entries this shows a list such as [a, b], built from each entry's toString; a
        // null array prints null.
        binding.text.text = safeArgs.paths?.toList().toString()
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        // Tied to the view's lifecycle, so a recreated view registers again and LiveData
        // redelivers its latest value.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            setupParams(params!!)
        }
    }

    private fun setupParams(params: Params) {
        currentParams = params
    }

    private fun navigateToExecutor() {
        val direction = PdfToOfficeConfigFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(direction)
        }
    }
}
