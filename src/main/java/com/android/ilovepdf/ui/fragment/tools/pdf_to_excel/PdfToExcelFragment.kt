/*
 * Shows the PDF-to-Excel tool screen as Compose content and passes the user's layout choice on to
 * the tool run. On view creation it primes the activity-scoped ToolViewModel with the tool and the
 * selected files, then shows the Compose navigation host. When a layout is confirmed, it maps the
 * layout to the onetab flag, writes that into the params already held by the view model, and
 * navigates to the executor. If paramsLiveData does not hold PdfToOfficeParams at that moment,
 * only an error is logged and no navigation happens.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_to_excel

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.navigation.PdfToExcelNavHost
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PdfToExcelFragment : Fragment() {
    /**
     * Scoped to the activity rather than this fragment, so its state outlives navigating away from
     * this screen.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    private val safeArgs: PdfToExcelFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Runs on every onCreateView, including when the view is recreated; a null paths argument
        // becomes an empty list.
        viewModel.init(Tools.PdfToExcel, safeArgs.paths?.toList() ?: emptyList())

        return ComposeView(requireContext()).apply {
            setContent {
                PdfToExcelNavHost(
                    onBackPressed = {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    },
                    onPdfToExcelClicked = { selectedLayoutType ->
                        val oneTabValue = when (selectedLayoutType) {
                            // OneTable gives onetab 1 and MultipleTables gives 0; the when is
                            // exhaustive, so a new enum value must be mapped here.
                            PdfLayoutType.OneTable -> 1
                            PdfLayoutType.MultipleTables -> 0
                        }
                        val params = prepareParams(oneTabValue)
                        if (params != null) {
                            // Params are stored before navigating so the updated onetab is already
                            // in place when the executor destination opens.
                            viewModel.setParams(params)
                            navigateToExecutor()
                        } else {
                            Log.e("PdfToExcel", "We have not the params")
                        }
                    }
                )
            }
        }
    }

    /**
     * Changes the object held in paramsLiveData in place and returns that same object; returns
     * null when the value is null or another params type.
     */
    private fun prepareParams(oneTabValue: Int): PdfToOfficeParams? {
        (viewModel.paramsLiveData.value as? PdfToOfficeParams)?.let { param ->
            return param.apply { onetab = oneTabValue }
        }
        return null

    }

    private fun navigateToExecutor() {
        val directions = PdfToExcelFragmentDirections.executeTool()
        findNavController().navigate(directions)
    }
}
