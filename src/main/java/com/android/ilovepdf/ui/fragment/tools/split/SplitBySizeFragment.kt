/*
 * Hosts a Compose screen for splitting a PDF by file size, sharing tool state with the host
 * activity through ToolViewModel. Once the view exists, it observes the shared params. Each
 * emission is stored as SplitParams and triggers a read of the first file's page count and size
 * into two Compose int states that the screen shows. When the user confirms, a non-premium user is
 * sent to the premium screen. A premium user has size mode, size and compression written into the
 * current params, which go back to the view model before navigation to the executor.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.screens.split.SplitBySizeScreen
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SplitBySizeFragment : Fragment() {

    /**
     * Scoped to the host activity, so params set here are the ones the executor destination sees
     * after navigation.
     */
    private val viewModel: ToolViewModel by activityViewModel()
    /**
     * Filled by observeParams; it is null before the first emission and whenever the emitted
     * params are not SplitParams.
     */
    private var currentParams: SplitParams? = null

    /**
     * The lookup is deferred until first use, when the fragment is already attached to its
     * navigation host.
     */
    private val navController: NavController by lazy {
        this.findNavController()
    }

    // Estados de datos para pasar a UI
    private val pageCountState = mutableIntStateOf(-1)
    /**
     * It stays 0 until the size is read and is set back to 0 if reading fails; the page count
     * state beside it holds -1 until a count arrives.
     */
    private val originalSizeInKbState = mutableIntStateOf(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is this ComposeView, with no inflated layout.
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            ILovePDFTheme(dynamicColor = false) {
                // The premium flag is read through a lifecycle-aware collection, so changes
                // recompose the screen only while the view is at least started.
                val isUserPremium = viewModel.isPremiumUser.collectAsStateWithLifecycle()
                // Remembering the lambda keeps it stable across recompositions, and sending back
                // through the activity's dispatcher lets any registered back callbacks run.
                val onBack = remember(this@SplitBySizeFragment) { {requireActivity().onBackPressedDispatcher.onBackPressed()}}
                // The flag is checked at click time with != true, so both null and false count as
                // non-premium.
                val onPremium = remember (isUserPremium, this@SplitBySizeFragment) { { sizeInKb: Int, compress: Boolean ->
                    if (isUserPremium.value != true) {
                        requireContext().launchPremiumABTestActivity(
                            from = PremiumFrom.SPLIT_BY_SIZE,
                            limitsReached = false
                        )
                    } else {
                        // Order matters: params are changed in place before setParams, so the view
                        // model already holds the size-mode values when the executor opens.
                        prepareParams(sizeInKb, compress)
                        viewModel.setParams(currentParams!!)
                        navigateToExecutor()
                    }
                }}

                // The screen reads intValue from snapshot states, so it recomposes whenever
                // getDocumentData writes new numbers.
                SplitBySizeScreen(
                    onBackPressed = onBack,
                    onSplitClicked = onPremium,
                    originalSizeInKb = originalSizeInKbState.intValue,
                    totalPages = pageCountState.intValue
                )
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ends with the view, and LiveData sends its latest
        // value to each new view, so the document data is read again after returning.
        observeParams()
    }

    private fun observeParams() {
        viewModel.paramsLiveData.observe(viewLifecycleOwner) {
            currentParams = it as? SplitParams
            getDocumentData()
        }
    }

    private fun getDocumentData() {

        // Only the first file is used; for filePaths [a.pdf, b.pdf], only a.pdf is measured.
        val path = currentParams!!.filePaths[0]
        // The password is null when there is no files list or the first file has none.
        val password = currentParams!!.files?.get(0)?.password

        // --- OBTENER DATOS DEL PDF ---
        safeExecution {
            // Asignamos a los estados directamente, Compose se actualizará solo
            // Conteo de páginas
            PDFDocumentUtils.getDocumentPageCount(requireContext(), path, password) { result ->
                when (result) {
                    is PDFDocumentUtils.PDFDocumentResult.Success<*> -> {
                        // The page count arrives through a callback, while the file size below is
                        // returned directly.
                        pageCountState.intValue = (result.data as Int)
                    }
                    is PDFDocumentUtils.PDFDocumentResult.Error -> {
                        Toast.makeText(requireContext(), "Error opening file", Toast.LENGTH_LONG).show()
                    }
                    is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> Unit
                }
            }

            // Tamaño del archivo en KB
            PDFDocumentUtils.getDocumentFileSize(path, PDFDocumentUtils.SizeUnit.KB)
                .let { result ->
                    when (result) {

                        is PDFDocumentUtils.PDFDocumentResult.Success<*> ->
                            originalSizeInKbState.intValue = result.data as Int

                        is PDFDocumentUtils.PDFDocumentResult.Error ->
                            originalSizeInKbState.intValue = 0

                        is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> Unit
                    }
                }
        }
    }

    /**
     * Changes the shared params object in place and does nothing when currentParams is null.
     */
    private fun prepareParams(sizeInKb: Int, allowCompression: Boolean) {
        // Actualizamos y aplicamos directamente al params
        currentParams?.mode = SplitMode.FILESIZE
        currentParams?.filesize = sizeInKb
        currentParams?.allowCompress = allowCompression
    }

    private fun navigateToExecutor() {
        // This goes to the same executeTool destination id as the other split tools.
        val direction = SplitBySizeFragmentDirections.executeTool()
        safeExecution {  navController.navigate(direction) }
    }
}
