/*
 * Shows a Compose screen for choosing a PDF/A conformance level and whether downgrading is
 * allowed, and keeps those choices in a PdfToPdfAParams held by the activity-scoped ToolViewModel.
 * Params arrive through the view model's LiveData into setupParams, which converts generic params
 * and posts them back, and the UI callbacks write to both Compose state and currentParams. Tapping
 * Next runs a fixed chain: make sure the view model holds the same params object, check which
 * files are password protected, ask for each password in turn, check premium status, then navigate
 * to the executor. Two plain Boolean flags stop any step of that chain from running twice at once.
 */
package com.android.ilovepdf.ui.fragment.tools.pdf_a

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.common.file_manager.FileId
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.components.dialogs.DocumentPasswordDialog
import com.android.ilovepdf.ui.fragment.tools.pdf_a.screen.PdfAConfigurationLayout
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.PdfAConformance
import com.solsatro.ilovepdfsdk.params.PdfToPdfAParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class PdfAFragment : Fragment() {

    private val viewModel: ToolViewModel by activityViewModel()
    /**
     * The object edited by the UI callbacks; navigateToExecutor compares it by identity with the
     * view model's current value.
     */
    private var currentParams: PdfToPdfAParams? = null
    private var selectedConformance by mutableStateOf(PdfAConformance.PDF_A_2B)
    private var allowDowngrade by mutableStateOf(true)
    /**
     * Queue of paths that still need a password; the dialog shows the entry at passwordPathIndex,
     * and an empty list means no dialog is shown.
     */
    private var passwordPathsToRequest by mutableStateOf<List<String>>(emptyList())
    private var passwordPathIndex by mutableStateOf(0)
    /**
     * Plain field rather than Compose state because it only guards re-entry and never drives the
     * UI.
     */
    private var isCheckingPasswords = false
    /**
     * Starts true so the premium badge stays hidden until a lookup reports otherwise.
     */
    private var isPremiumUser by mutableStateOf(true)
    private var isCheckingPremium = false

    // Params posted to the view model whose navigation must resume once they come back through the observer
    private var pendingExecutorNavigationParams: PdfToPdfAParams? = null
    private val getIsPremiumUseCase: GetIsPremiumUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ILovePDFTheme {
                    PdfAConfigurationLayout(
                        selectedConformance = selectedConformance,
                        allowDowngrade = allowDowngrade,
                        showPremiumBadge = !isPremiumUser,
                        onConformanceSelected = {
                            selectedConformance = it
                            currentParams?.conformance = it
                        },
                        onAllowDowngradeChanged = {
                            allowDowngrade = it
                            currentParams?.allowDowngrade = it
                        },
                        onBack = {
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        },
                        onNext = ::navigateToExecutor
                    )

                    // getOrNull gives null when the queue is empty or the index has passed its
                    // end, so no dialog is composed.
                    val currentPasswordPath = passwordPathsToRequest.getOrNull(passwordPathIndex)

                    currentPasswordPath?.let { path ->
                        key(path) {
                            // Only the first password in the returned map is used; if the map is
                            // empty nothing happens and the dialog stays open.
                            DocumentPasswordDialog(
                                fileIds = listOf(FileId.fromLocalPath(path)),
                                onAcceptPressed = { passwords ->
                                    passwords.values.firstOrNull()?.let { password ->
                                        onPasswordAccepted(path, password)
                                    }
                                },
                                onDismissPressed = {
                                    dismissPasswordRequest()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            setupParams(params = params as Params)
        }
        viewModel.init(
            tool = Tools.PdfA,
            paths = safeArgs.paths?.toList().orEmpty()
        )
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge on every resume, because premium status may change while the user is
        // on another screen.
        viewLifecycleOwner.lifecycleScope.launch {
            isPremiumUser = withContext(Dispatchers.IO) {
                getIsPremiumUseCase.execute()
            }
        }
    }

    private fun setupParams(params: Params) {
        // A generic Params is converted and posted back, so the observer runs again with a
        // PdfToPdfAParams and takes the returning branch.
        val isReturningToFragment = params is PdfToPdfAParams
        currentParams = (params as? PdfToPdfAParams) ?: params.toPdfToPdfAParams()
        val initialParams = requireNotNull(currentParams)

        // Null fields fall back to the same defaults as the state fields, PDF_A_2B and true.
        selectedConformance = initialParams.conformance ?: PdfAConformance.PDF_A_2B
        allowDowngrade = initialParams.allowDowngrade ?: true

        if (isReturningToFragment) {
            viewModel.setParams(initialParams)
            // Identity check, so navigation resumes only for the exact object that
            // navigateToExecutor posted.
            if (pendingExecutorNavigationParams === initialParams) {
                pendingExecutorNavigationParams = null
                navigateToExecutorAfterPasswordCheck(initialParams)
            }
        } else {
            viewModel.postParams(initialParams)
        }
    }

    private fun navigateToExecutor() {
        val params = currentParams ?: return

        params.conformance = selectedConformance
        params.allowDowngrade = allowDowngrade

        // If the view model does not hold this exact object, it is posted first and navigation
        // continues from setupParams once the observer sees it.
        if (viewModel.paramsLiveData.value !== params) {
            pendingExecutorNavigationParams = params
            viewModel.postParams(params)
            return
        }

        navigateToExecutorAfterPasswordCheck(params)
    }

    private fun navigateToExecutorAfterPasswordCheck(params: PdfToPdfAParams) {
        // Ignores extra taps on Next while a password or premium check is still running.
        if (isCheckingPasswords || isCheckingPremium) return

        isCheckingPasswords = true

        // Maps each file path to its known password; files without a path are dropped, and for
        // duplicate paths toMap keeps the last one.
        val initialPasswordsByPath = params.files.orEmpty()
            .mapNotNull { file ->
                val path = file.path ?: return@mapNotNull null
                path to file.password
            }
            .toMap()

        // Example: filePaths [a, b] and files [b with "x", c with no password] give [(a, null),
        // (b, "x"), (c, null)].
        val pathsToCheck = (params.filePaths + initialPasswordsByPath.keys)
            .distinct()
            .map { path -> path to initialPasswordsByPath[path] }

        PDFDocumentUtils.getProtectedFiles(
            context = requireContext(),
            paths = pathsToCheck
        ) { result ->
            isCheckingPasswords = false
            // Stops here once the fragment is detached or has no view, because requireContext and
            // requireView would throw.
            if (!isAdded || view == null) return@getProtectedFiles

            when (result) {
                is PDFDocumentUtils.PDFDocumentResult.Success -> {
                    // An empty list means no file needs a password; otherwise the returned paths
                    // start the dialog queue at index 0.
                    if (result.data.isEmpty()) {
                        navigateToExecutorAfterPremiumCheck()
                    } else {
                        passwordPathsToRequest = result.data
                        passwordPathIndex = 0
                    }
                }
                is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> Unit
                is PDFDocumentUtils.PDFDocumentResult.Error -> {
                    SnackbarFeedback.showFeedbackByResId(
                        context = requireContext(),
                        view = requireView(),
                        resId = R.string.generic_error
                    )
                }
            }
        }
    }

    private fun onPasswordAccepted(path: String, password: String) {
        val params = currentParams ?: return

        // Updates the password on the existing File for this path, or adds a new File, then
        // assigns the copied list back to params.
        val updatedFiles = params.files.orEmpty().toMutableList()
        val file = updatedFiles.find { it.path == path }
            ?: File(path).also { updatedFiles.add(it) }

        file.password = password
        params.files = updatedFiles

        // With three queued paths the index goes 0, 1, 2; after the third password nextIndex is 3,
        // which is not less than 3, so the queue is cleared and the premium check starts.
        val nextIndex = passwordPathIndex + 1
        if (nextIndex < passwordPathsToRequest.size) {
            passwordPathIndex = nextIndex
        } else {
            passwordPathsToRequest = emptyList()
            passwordPathIndex = 0
            navigateToExecutorAfterPremiumCheck()
        }
    }

    /**
     * Dismissing clears the queue without navigating; passwords already entered stay in params.
     */
    private fun dismissPasswordRequest() {
        passwordPathsToRequest = emptyList()
        passwordPathIndex = 0
    }

    private fun navigateToExecutorAfterPremiumCheck() {
        if (isCheckingPremium) return

        isCheckingPremium = true
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val isPremium = withContext(Dispatchers.IO) {
                    getIsPremiumUseCase.execute()
                }
                isPremiumUser = isPremium
                // Non-premium users are sent to the premium screen instead of the executor.
                if (isPremium) {
                    navigateToExecutorNow()
                } else {
                    requireContext().launchPremiumABTestActivity(
                        from = PremiumFrom.PDF_A_CONFIGURATION,
                        limitsReached = false,
                        shouldGoBack = true
                    )
                }
            } finally {
                // Runs even if the coroutine is cancelled or the lookup throws, so the flag cannot
                // stay set.
                isCheckingPremium = false
            }
        }
    }

    private fun navigateToExecutorNow() {
        safeExecution {
            findNavController().navigate(
                PdfAFragmentDirections.executeTool()
            )
        }
    }

    /**
     * Copies the shared fields into a new PdfToPdfAParams; conformance and allowDowngrade are not
     * copied, so setupParams fills them from its defaults.
     */
    private fun Params.toPdfToPdfAParams(): PdfToPdfAParams = PdfToPdfAParams(
        filePaths = filePaths
    ).apply {
        // Keeps the new object's own files value when the source has none.
        files = this@toPdfToPdfAParams.files ?: files
        task = this@toPdfToPdfAParams.task
        serverUrl = this@toPdfToPdfAParams.serverUrl
        tool = this@toPdfToPdfAParams.tool
        metas = this@toPdfToPdfAParams.metas
        webhook = this@toPdfToPdfAParams.webhook
        ignoreErrors = this@toPdfToPdfAParams.ignoreErrors
        ignorePassword = this@toPdfToPdfAParams.ignorePassword
        outputFilename = this@toPdfToPdfAParams.outputFilename
        packagedFilename = this@toPdfToPdfAParams.packagedFilename
        fileEncryptionKey = this@toPdfToPdfAParams.fileEncryptionKey
        tryToRepairPdf = this@toPdfToPdfAParams.tryToRepairPdf
        customInt = this@toPdfToPdfAParams.customInt
        customString = this@toPdfToPdfAParams.customString
        downloadPath = this@toPdfToPdfAParams.downloadPath
    }

    /**
     * Navigation arguments; null paths become an empty list before they reach viewModel.init.
     */
    private val safeArgs by navArgs<PdfAFragmentArgs>()
}
