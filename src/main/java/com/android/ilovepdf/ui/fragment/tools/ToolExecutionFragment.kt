/*
 * Drives one run of a tool on a set of files: it picks the tool and files, checks Wi-Fi and usage
 * limits, starts ToolExecutionService and renders the service's results. On a fresh view it draws
 * a random id, reads inputs from the navigation arguments or the activity-shared ToolViewModel,
 * and waits on limitCheckerLiveData to start, alert or open premium. On a recreated view it reuses
 * the id kept in ToolExecutionViewModel, replays the last result and rebinds. Results from
 * taskResultLiveData, filtered by that id, pass through handleResult, which saves each one in the
 * view model before updating the UI. Password requests and single-file errors go to the view
 * model, which answers through actionsLiveData. The password screen replies through this back
 * stack entry's saved state. PDF/A downgrade warnings are collected on the processed status, kept
 * in the instance state and shown at most once when the task finishes.
 */
package com.android.ilovepdf.ui.fragment.tools

import com.solsatro.ilovepdfsdk.params.Params
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Context.BIND_AUTO_CREATE
import android.content.ServiceConnection
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentToolExecutionBinding
import com.android.ilovepdf.extensions.getHtmlSpannedString
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsDefaultParams
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolLimitsResult
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.service.ToolExecutionBinder
import com.android.ilovepdf.service.ToolExecutionService
import com.android.ilovepdf.ui.dialog.AnimatedConfirmationDialogFragment
import com.android.ilovepdf.ui.dialog.SimpleOptionalDialogFragment
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.review.ILovePDFReviewManager
import com.android.ilovepdf.ui.utils.CustomOutlineProvider
import com.android.ilovepdf.ui.utils.NavigationPathUtils
import com.android.ilovepdf.utils.ConnectionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialFadeThrough
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solsatro.ilovepdfsdk.exception.PdfAConversionException
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own ServiceConnection for every bind call. It is also the listener for the Wi-Fi
 * confirmation dialog shown in its child fragment manager.
 */
class ToolExecutionFragment : Fragment(R.layout.fragment_tool_execution), ServiceConnection,
    AnimatedConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Assigned in onViewCreated; every UI helper reads it, so none may run before the view exists.
     */
    private lateinit var binding: FragmentToolExecutionBinding
    /**
     * Highest percent shown so far; showProgress only moves the bar forward, and the STARTED
     * status resets it to 0.
     */
    private var currentPercent = 0

    /**
     * Stays null until the premium bottom sheet is set up, so the safe calls on it do nothing
     * before then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Scoped to this fragment, so its currentId and last result outlive view recreation. That lets
     * onViewCreated resume instead of starting a second run.
     */
    private val viewModel: ToolExecutionViewModel by viewModel()
    /**
     * Shared through the activity with the screens that picked the tool, files and params when the
     * run is not a direct action.
     */
    private val sharedViewModel: ToolViewModel by activityViewModel()
    private val navArgs: ToolExecutionFragmentArgs by navArgs()
    private val uiPreferences: UIPreferences by inject()
    private val analyticsSender: AnalyticsSender by inject()
    private val reviewManager: ILovePDFReviewManager by inject()
    private val toolsDefaultParams: ToolsDefaultParams by inject()

    private val fadeThrough = MaterialFadeThrough()

    /**
     * Assigned by setupFilesToProcess from the same source that getService later uses to build the
     * intent.
     */
    private lateinit var filesToProcess : List<FileModel>
    private lateinit var toolToExecute : Tools
    /**
     * Holds -1 until onViewCreated, then a value in 0..99. It tags this run's service results and
     * is the notification id cancelled in removeNotification.
     */
    private var currentId: Int = -1
    private var executionService : ToolExecutionService? = null
    /**
     * The pending flag and filenames hold a downgrade warning waiting for the finished state. The
     * shown flag limits it to one dialog, and all three survive recreation through the instance
     * state.
     */
    private var hasPendingPdfADowngradeWarning = false
    private var hasShownPdfADowngradeWarning = false
    private var pendingPdfADowngradeFilenames: List<String> = emptyList()

    /**
     * Without a saved bundle all three warning fields keep their defaults: not shown, not pending,
     * no filenames.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the PDF/A downgrade warning state
        hasShownPdfADowngradeWarning =
            savedInstanceState?.getBoolean(KEY_PDF_A_DOWNGRADE_WARNING_SHOWN) ?: false
        hasPendingPdfADowngradeWarning =
            savedInstanceState?.getBoolean(KEY_PDF_A_DOWNGRADE_WARNING_PENDING) ?: false
        pendingPdfADowngradeFilenames =
            savedInstanceState?.getStringArrayList(KEY_PDF_A_DOWNGRADE_WARNING_FILENAMES)
                ?.toList()
                ?: emptyList()
    }

    /**
     * The filename list is copied into an ArrayList because the Bundle stores string lists only as
     * that type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_PDF_A_DOWNGRADE_WARNING_SHOWN, hasShownPdfADowngradeWarning)
        outState.putBoolean(KEY_PDF_A_DOWNGRADE_WARNING_PENDING, hasPendingPdfADowngradeWarning)
        // Persist the filenames of the pending downgrade warning
        outState.putStringArrayList(
            KEY_PDF_A_DOWNGRADE_WARNING_FILENAMES,
            ArrayList(pendingPdfADowngradeFilenames)
        )
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentToolExecutionBinding.bind(view)

        // A null id means this is the first view for this view model. A non-null id means the view
        // was recreated while a run was already under way.
        val id = viewModel.currentId

        if (id == null) {
            // nextInt(0, 100) excludes 100, so ids run from 0 to 99. Saving the id in the view
            // model lets a recreated view keep filtering on the same value.
            currentId = Random.nextInt(0, 100)
            viewModel.setCurrentId(currentId)
            setupFilesToProcess()
            // The Wi-Fi check gates both the limit check and the observers, so nothing starts
            // until it passes or its dialog is accepted.
            checkWiFiConnectionAndContinue()
        } else {
            currentId = id
            binding.root.isVisible = true
            binding.progress.isVisible = true
            binding.percent.isVisible = true
            binding.statusText.isVisible = true
            // Replaying the saved result redraws the last state, such as the finished check or an
            // error, before new results arrive.
            viewModel.lastTaskResult?.let {
                handleResult(it.task)
                // Set after handleResult so the saved status text replaces whatever text that
                // branch wrote.
                binding.statusText.text = it.statusText
            }
            val intent = Intent(requireContext(), ToolExecutionService::class.java)
            // Binding alone is enough here because the run was already started; onServiceConnected
            // then resumes delivering results for currentId.
            requireActivity().bindService(intent, this, BIND_AUTO_CREATE)
        }
    }

    private fun setupFilesToProcess() {
        // A direct action carries tool and paths in the navigation arguments, and both are
        // asserted non-null there.
        if (navArgs.directAction) {
            filesToProcess = navArgs.paths!!.toList()
            toolToExecute = navArgs.tool!!
        } else {
            safeExecution {
                this.filesToProcess = sharedViewModel.filesLiveData.value!!
                this.toolToExecute = sharedViewModel.currentTool!!
            }
        }
    }

    private fun checkWiFiConnectionAndContinue() {
        safeExecution {
            // The run goes ahead at once when the tool works offline, the user turned the alert
            // off, or the device is on Wi-Fi. For example, an online-only tool on mobile data with
            // the alert on shows the dialog. offlineSupport is asserted non-null.
            if (toolToExecute.offlineSupport!! || !uiPreferences.shouldShowNotConnectedToWiFiAlert() || ConnectionUtils.isWiFiConnected(
                    requireContext()
                )
            ) {
                checkProcessLimits()
                initObservers()
            } else {
                showNoWiFiConnectionAlert()
            }
        }
    }

    private fun showNoWiFiConnectionAlert() {
        // The dialog is not cancelable, so the run continues only through onAcceptPressed or ends
        // through onCancelPressed.
        AnimatedConfirmationDialogFragment.getInstance(
            R.raw.connection,
            R.string.no_wifi_connection_title,
            R.string.no_wifi_connection_message,
            cancelRes = R.string.cancel,
            cancelable = false,
        ).show(childFragmentManager, "NO_WIFI")
    }

    /**
     * Accepting the Wi-Fi dialog continues exactly as the connected case does.
     */
    override fun onAcceptPressed() {
        checkProcessLimits()
        initObservers()
    }

    /**
     * Cancelling closes the whole host activity, not just this screen.
     */
    override fun onCancelPressed() {
        requireActivity().finish()
    }

    private fun checkProcessLimits() {
        // The answer arrives asynchronously on limitCheckerLiveData, which initObservers
        // subscribes to right after this call.
        viewModel.checkToolLimits(toolToExecute, filesToProcess)
    }

    private fun initObservers() {
        // A LiveData observer also receives the value already held when it becomes active, so a
        // limit result set before this call is still handled.
        viewModel.limitCheckerLiveData.observe(viewLifecycleOwner) {
            when (it) {
                ToolLimitsResult.CanExecute -> startToolExecution()
                ToolLimitsResult.CantExecute -> showLimitsAlert()
                ToolLimitsResult.Error -> {
                    // Nothing to do here
                }

                ToolLimitsResult.ShowPremium -> showPremium()
            }
        }
        // The action and password-result observers start only after the limit check has been
        // requested.
        observeActions()
        observePasswordResult()
    }

    private fun showLimitsAlert() {
        onError(R.string.server_limits_error)
    }

    /**
     * With shouldShowLimits, the limit was reached: the premium screen opens for this tool and a
     * back press leaves this screen. Without it, as from the subscribe button, premium opens with
     * limitsReached false and this screen stays.
     */
    private fun showPremium(shouldShowLimits: Boolean = true) {
        if (shouldShowLimits) {
            requireContext().launchPremiumABTestActivity(toolToExecute)
            activity?.onBackPressed()
        } else {
            requireContext().launchPremiumABTestActivity(
                PremiumFrom.PREMIUM_BOTTOM_SHEET,
                limitsReached = false
            )
        }
    }

    /**
     * The count serves as both the plural quantity and the format argument, so 3 errors picks the
     * plural form and prints 3. The dialog offers only accept.
     */
    private fun showFinishedWithErrors(filesWithErrors: Int) {
        SimpleOptionalDialogFragment
            .Builder()
            .setTitle(
                requireContext().resources.getQuantityString(
                    R.plurals.finished_with_error_title,
                    filesWithErrors,
                    filesWithErrors
                )
            )
            .setDescription(getString(R.string.finished_with_error_desc))
            .setAcceptText(getString(R.string.accept))
            .hideCancel()
            .hideDoNotShowAgain()
            .setPositiveButtonListener {
                // Nothing to do here
            }.setNegativeButtonListener {
                // Nothing to do here
            }.build()
            .show(childFragmentManager, "finished with errors")
    }

    /**
     * Views are shown and the intent built before the service starts; for a direct action,
     * building the intent computes default params.
     */
    private fun startToolExecution() {
        // Show UI elements
        binding.root.isVisible = true
        binding.progress.isVisible = true
        binding.percent.isVisible = true

        val intent = getService()
        binding.statusText.text = getString(R.string.starting_task)
        binding.progress.progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.circular_progress_background)
        // The powered-by label shows only for PdfToExcel, PdfToPowerpoint and PdfToWord and is
        // hidden for every other tool.
        if (toolToExecute is Tools.PdfToExcel || toolToExecute is Tools.PdfToPowerpoint || toolToExecute is Tools.PdfToWord) {
            binding.poweredBy.isVisible = true
        } else {
            binding.poweredBy.isGone = true
        }
        // startService keeps the run going on its own, while bindService delivers the binder to
        // onServiceConnected for result updates.
        requireActivity().startService(intent)
        requireActivity().bindService(intent, this, BIND_AUTO_CREATE)
    }

    /**
     * Direct actions build params from the tool's defaults. Otherwise the params chosen earlier in
     * the shared view model are used and asserted non-null.
     */
    private fun getService(): Intent {
        return if (navArgs.directAction) {
            getServiceWithParams()
        } else {
            getServiceWithViewModelParams()
        }
    }

    private fun getServiceWithViewModelParams(): Intent = ToolExecutionService.getIntent(
        requireContext(),
        currentId,
        sharedViewModel.currentTool!!,
        sharedViewModel.paramsLiveData.value!!
    )

    /**
     * The default params are fetched on the IO dispatcher into an ObjectRef. Passwords from the
     * navigation arguments are copied in before the intent is built with currentId.
     */
    private fun getServiceWithParams(): Intent {
        val params = Ref.ObjectRef<Params>()
        runBlocking(Dispatchers.IO) {
            params.element = toolsDefaultParams.getDefaultParams(navArgs.tool!!, navArgs.paths!!.toList())
        }
        putPasswords(params.element!!)

        return ToolExecutionService.getIntent(
            requireContext(), currentId, navArgs.tool!!, params.element!!
        )
    }

    /**
     * For each argument file, the first params file with an equal path gets its password, null
     * included. For example, a.pdf with "x" sets that file's password to "x", and argument files
     * without a match are skipped. params.files is asserted non-null.
     */
    private fun putPasswords(params: Params) {
        for (fileModel in navArgs.paths!!) {
            params.files!!.firstOrNull { it.path == fileModel.path }?.let { file ->
                file.password = fileModel.password
            }
        }
    }

    /**
     * Each result is stored with the status text current at that moment, so onViewCreated can
     * replay the latest one after recreation.
     */
    private fun handleResult(result: TaskResult) {
        val currentTaskStatus = binding.statusText.text.toString()
        viewModel.setLastTaskResult(
            ToolExecutionViewModel.CurrentTaskStatus(result, currentTaskStatus))
        when (result) {
            is TaskResult.Error -> {
                // An error drops any pending PDF/A warning so it cannot surface on a later finish.
                clearPendingPdfADowngradeWarning()
                val exception = result.exception
                // PDF/A conversion failures get their own message; every other exception shows the
                // generic task error.
                if (exception is PdfAConversionException) {
                    onError(getString(R.string.pdf_a_conversion_error))
                } else {
                    onError(R.string.task_error)
                }
            }

            TaskResult.TaskFinished -> onTaskFinished()
            is TaskResult.TaskStatus -> onTaskStatus(result)
            is TaskResult.TaskProgress -> showProgress(result.progress)
            is TaskResult.DownloadedPath -> onPathReady(result.path)
            is TaskResult.TaskCancelled -> {
                onTaskCancelled()
            }

            is TaskResult.PasswordNeeded -> onPasswordNeeded(result.params)
            is TaskResult.SingleFileError -> onSingleProcessError(result.path)
            is TaskResult.SingleFileProcessed -> {
                // Do nothing
            }
        }
    }

    /**
     * Progress is set to 100 directly, bypassing showProgress and leaving currentPercent
     * untouched. The fade transition animates the visibility changes that follow.
     */
    private fun onTaskFinished() {
        binding.statusText.text = getString(R.string.task_finished)
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup, fadeThrough)
        binding.percent.isVisible = false
        setProgress(100)
        binding.checkView.isVisible = true
        binding.checkView.playAnimation()

        // Show go to file
        binding.goToFile.isVisible = true
        binding.goToFile.setOnClickListener {
            goToFile()
        }

        // Show confetti animation
        binding.confetti.isVisible = true
        binding.confetti.playAnimation()

        viewModel.onTaskFinished()

        // The names are read into a local before clearing, so the dialog still gets them while the
        // pending state is not saved again.
        if (hasPendingPdfADowngradeWarning) {
            val filenames = pendingPdfADowngradeFilenames
            clearPendingPdfADowngradeWarning()
            showPdfADowngradeWarning(filenames)
        }

        // The review flow is attempted last, after the finish UI and any warning dialog.
        reviewManager.tryToLaunchReviewFlow(requireActivity() as Activity)
    }

    /**
     * Both the downloaded path and a navigation path derived from it are kept in the view model
     * for navigateToProcessedFile.
     */
    private fun onPathReady(path: String) {
        viewModel.savePathToHighlight(path)
        viewModel.savePathToNavigate(NavigationPathUtils.getNavigationPath(path))
    }

    /**
     * The notification is cancelled first, then the main activity opens on the processed file.
     * Only after that is this activity finished.
     */
    private fun goToFile() {
        removeNotification()
        navigateToProcessedFile()
        requireActivity().finish()
    }

    private fun navigateToProcessedFile() {
        startActivity(
            MainActivity.getIntentToCheckProcessedFile(
                requireContext(),
                viewModel.pathToNavigate,
                viewModel.pathToHighlight,
                getSelectedTool()
            )
        )
    }

    /**
     * Follows the same source rule as setupFilesToProcess: navigation arguments for direct
     * actions, the shared view model otherwise.
     */
    private fun getSelectedTool(): Tools {
        return if (navArgs.directAction) {
            navArgs.tool!!
        } else {
            sharedViewModel.currentTool!!
        }
    }

    private fun removeNotification() {
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(currentId)
    }

    private fun onError(res: Int) {
        onError(getString(res))
    }

    /**
     * In the error state, progress and percent are hidden. The status text and powered-by label
     * are re-anchored to the guides, leaving room for the rocket animation.
     */
    private fun onError(message: String) {
        // Hide progress
        binding.progress.isGone = true
        binding.percent.isGone = true

        binding.statusText.text = message

        binding.statusText.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // View binding makes a view nullable when some layout configuration lacks it. The
            // guides are asserted present here, while rocketView is skipped when absent.
            topToTop = binding.topGuide!!.id
        }

        binding.poweredBy.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = binding.bottomGuide!!.id
        }

        // Show rocket animation
        binding.rocketView?.isVisible = true
        binding.rocketView?.playAnimation()
    }

    /**
     * Downgrade warnings count only on the PROCESSED status. Blank or null filenames are dropped
     * and duplicates removed, so "a.pdf", "a.pdf" and "" give ["a.pdf"]. A later status without
     * such warnings does not clear a pending one.
     */
    private fun onTaskStatus(status: TaskResult.TaskStatus) {
        // Collect PDF/A conformance downgrade warnings reported with the processed status
        if (status.status == Status.PROCESSED && status.warnings.isNotEmpty()) {
            val downgradeWarnings =
                status.warnings.filter { it.error == PDF_A_CONFORMANCE_DOWNGRADED }
            if (downgradeWarnings.isNotEmpty()) {
                hasPendingPdfADowngradeWarning = true
                // If every filename is blank the list is empty, and the finished dialog then uses
                // the multiple-files text.
                pendingPdfADowngradeFilenames =
                    downgradeWarnings.mapNotNull { it.filename?.takeIf(String::isNotBlank) }.distinct()
            }
        }

        when (status.status) {
            Status.STARTED -> {
                binding.progress.isVisible = true
                // STARTED resets the percent so progress from a restarted run can climb from 0
                // again.
                currentPercent = 0
                binding.checkView.isGone = true
            }

            Status.DOWNLOADED -> binding.statusText.text = getString(R.string.downloaded)
            Status.UPLOADING -> binding.statusText.text = getString(R.string.uploading_task)
            Status.PROCESSING -> binding.statusText.text = getString(R.string.processing_task)
            Status.DOWNLOADING -> binding.statusText.text = getString(R.string.downloading_task)
            else -> {
                // Nothing to show for other statuses
            }
        }
    }

    /**
     * The warning is shown at most once per screen: the flag stops repeats, and a dialog already
     * restored under the tag counts as shown. Exactly one filename picks the single-file text with
     * that name; zero or several use the generic text.
     */
    private fun showPdfADowngradeWarning(filenames: List<String>) {
        if (hasShownPdfADowngradeWarning) return

        val fragmentManager = childFragmentManager
        val existingDialog = fragmentManager.findFragmentByTag(PDF_A_DOWNGRADE_WARNING_DIALOG_TAG)
        if (existingDialog != null) {
            hasShownPdfADowngradeWarning = true
            return
        }

        val description = if (filenames.size == 1) {
            getString(
                R.string.pdf_a_downgrade_single_file_description,
                filenames.single()
            )
        } else {
            getString(R.string.pdf_a_downgrade_multiple_files_description)
        }

        // The flag is set before show so a second call cannot add a duplicate dialog.
        hasShownPdfADowngradeWarning = true
        SimpleOptionalDialogFragment
            .Builder()
            .setTitle(getString(R.string.pdf_a_conformance_warning_title))
            .setDescription(description)
            .setAcceptText(getString(R.string.accept))
            .hideCancel()
            .hideDoNotShowAgain()
            .setPositiveButtonListener {
                // Nothing to do here
            }
            .setNegativeButtonListener {
                // Nothing to do here
            }
            .build()
            .show(fragmentManager, PDF_A_DOWNGRADE_WARNING_DIALOG_TAG)
    }

    private fun clearPendingPdfADowngradeWarning() {
        hasPendingPdfADowngradeWarning = false
        pendingPdfADowngradeFilenames = emptyList()
    }

    /**
     * The value is capped at 100 and applied only when it exceeds the last one. For example, 40
     * then 35 leaves 40, and 120 shows 100.
     */
    private fun showProgress(percent: Int) {
        var percentValue = percent
        if (percentValue > 100) {
            percentValue = 100
        }
        if (percentValue > currentPercent) {
            currentPercent = percentValue

            // Update progress
            setProgress(percentValue)
            binding.percent.text = resources.getString(R.string.percent, percentValue)
        }
    }

    private fun setProgress(percent: Int) {
        // The second argument animates the change.
        binding.progress.setProgress(percent, true)
    }

    /**
     * The binder is cast to ToolExecutionBinder. Results are observed with the view lifecycle, and
     * those whose id differs from currentId are ignored.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        executionService =
            (service as ToolExecutionBinder).getBoundService() as ToolExecutionService
        executionService?.taskResultLiveData?.observe(viewLifecycleOwner) {
            if (it.first == currentId) {
                handleResult(it.second)
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Do nothing
    }

    /**
     * Cancelling also drops any pending PDF/A warning, then hides progress and shows the cancelled
     * text.
     */
    private fun onTaskCancelled() {
        clearPendingPdfADowngradeWarning()
        binding.progress.isGone = true
        binding.percent.isGone = true
        binding.statusText.text = getString(R.string.task_cancelled)
    }

    /**
     * Maps each view model action to its UI response: password dialog, restart with new passwords,
     * premium bottom sheet, finished-with-errors alert or generic error.
     */
    private fun observeActions() {
        viewModel.actionsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ToolExecutionViewModel.Actions.ShowPasswordDialog -> {
                    showPasswordDialog(it.params)
                }

                is ToolExecutionViewModel.Actions.ExecuteTool -> {
                    executeToolWithNewPasswords(it.params)
                }

                is ToolExecutionViewModel.Actions.ShowPremiumBottomSheet -> {
                    showPremiumBottomSheet(it.maxUses, it.toolUses, it.expanded)
                }

                is ToolExecutionViewModel.Actions.ShowFinishedWithErrorAlert -> {
                    showFinishedWithErrors(it.numberOfFiles)
                }

                is ToolExecutionViewModel.Actions.ShowError -> onError(R.string.task_error)
            }
        }
    }

    private fun onPasswordNeeded(params: Params) {
        viewModel.onPasswordNeeded(params)
    }

    private fun onSingleProcessError(path: String) {
        viewModel.onSingleFileError(path)
    }

    /**
     * The file paths go to the pdfPassword destination as a string array under "stringPaths". Any
     * failure is logged and recorded in Crashlytics and shown as the generic task error.
     */
    private fun showPasswordDialog(params: Params) {
        try {
            val bundle = bundleOf(
                "stringPaths" to params.filePaths.toTypedArray()
            )
            safeExecution {
                findNavController().navigate(R.id.pdfPassword, bundle)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("Error showing password dialog with tool ${navArgs.tool?.internalName}")
            FirebaseCrashlytics.getInstance().recordException(e)
            onError(R.string.task_error)
        }
    }

    /**
     * The password destination replies through this entry's saved state: a "result" map goes to
     * the view model, and any "cancel" value finishes the activity.
     */
    private fun observePasswordResult() {
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Map<String, String>>(
            "result"
        )
            ?.observe(viewLifecycleOwner) {
                onPasswordResult(it)
            }

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>(
            "cancel"
        )?.observe(viewLifecycleOwner) {
            requireActivity().finish()
        }
    }

    private fun onPasswordResult(passwordMap: Map<String, String>) {
        viewModel.onPasswordsGotten(passwordMap)
    }

    /**
     * The view model's id is reused so the restarted run's results still match currentId; start
     * and bind mirror startToolExecution.
     */
    private fun executeToolWithNewPasswords(params: Params) {
        val intent = ToolExecutionService.getIntent(
            requireContext(), viewModel.currentId!!, toolToExecute, params
        )
        requireActivity().startService(intent)
        requireActivity().bindService(intent, this, BIND_AUTO_CREATE)
    }

    /**
     * Shows the free-use sheet: the peek height animates in, and the steps and text show uses
     * left. shouldExpand opens it fully, and subscribe opens premium without the limits flag.
     */
    private fun showPremiumBottomSheet(
        maxUses: Int,
        timesUsed: Int,
        shouldExpand: Boolean
    ) {
        setupBottomSheet()
        binding.bottomSheet.setOnClickListener {
            onBottomSheetClick()
        }

        bottomSheetBehavior?.setPeekHeight(
            resources.getDimensionPixelSize(R.dimen.free_task_info_peek),
            true
        )

        binding.stepsView.setupSteps(maxUses, timesUsed)

        setupFreeTaskInfo(maxUses, timesUsed)

        if (shouldExpand) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.subscribeButton.setOnClickListener {
            showPremium(false)
        }
    }

    /**
     * Gives the sheet a rounded outline through CustomOutlineProvider; each slide updates the
     * scaling of the progress views and the arrow rotation.
     */
    private fun setupBottomSheet() {
        binding.bottomSheet.isVisible = true
        val radius = resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
        val outlineProvider =
            CustomOutlineProvider(radius, 1.0f, 1.015f, -5)
        binding.bottomSheet.outlineProvider = outlineProvider
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Do nothing
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                setupViewTransition(slideOffset)
                setupArrowRotation(slideOffset)
            }
        })
    }

    /**
     * slideOffset goes from 0 collapsed to 1 expanded. The scale is 1 - offset clamped to [0.7,
     * 1], so 0.2 gives 0.8 and 0.5 gives 0.7, while negative offsets clamp to 1.
     */
    private fun setupViewTransition(slideOffset: Float) {
        // Set pivot point to be anchored from the bottom
        binding.progress.pivotY = binding.progress.height.toFloat()
        // The progress bar shrinks toward its bottom edge; the check view pivots at two thirds of
        // the progress height.
        binding.checkView.pivotY = binding.progress.height / 1.5f
        var slideOffsetValue = 1 - slideOffset

        if (slideOffsetValue < TRANSLATION_OFFSET) {
            slideOffsetValue = TRANSLATION_OFFSET
        }
        if (slideOffsetValue > 1f) {
            slideOffsetValue = 1f
        }

        setViewScale(binding.progress, slideOffsetValue)
        setViewScale(binding.checkView, slideOffsetValue)

        // Children move up by half the container height times (1 - scale); height 1000 and scale
        // 0.8 give 500 - 400 = 100 pixels. Integer division halves the height first.
        val pivotY: Float = (binding.mainContainer.height / 2).toFloat()
        val compensation: Float =
            pivotY - binding.mainContainer.height / 2 * slideOffsetValue

        for (v in binding.mainContainer.children) {
            v.translationY = -compensation
        }
    }

    private fun setViewScale(view: View, factor: Float) {
        view.scaleX = factor
        view.scaleY = factor
    }

    /**
     * Any state other than expanded, such as collapsed or dragging, expands the sheet.
     */
    private fun onBottomSheetClick() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setupFreeTaskInfo(
        maxUses: Int,
        timesUsed: Int
    ) {
        // Remaining uses are maxUses - timesUsed, so 3 and 1 show 2 of 3.
        binding.freeTasksInfo.text = requireContext().resources.getHtmlSpannedString(
            R.string.free_task_info_2,
            (maxUses - timesUsed),
            maxUses
        )
    }

    private fun setupArrowRotation(slideOffset: Float) {
        // The arrow sits at 0 degrees collapsed and -180 fully expanded.
        binding.arrow.rotation = slideOffset * -180f
    }

    companion object {
        private const val PDF_A_DOWNGRADE_WARNING_DIALOG_TAG = "pdf_a_downgrade_warning"
        private const val KEY_PDF_A_DOWNGRADE_WARNING_SHOWN = "pdf_a_downgrade_warning_shown"
        private const val KEY_PDF_A_DOWNGRADE_WARNING_PENDING = "pdf_a_downgrade_warning_pending"
        private const val KEY_PDF_A_DOWNGRADE_WARNING_FILENAMES = "pdf_a_downgrade_warning_filenames"
        /**
         * Error code matched against each processed-status warning.
         */
        private const val PDF_A_CONFORMANCE_DOWNGRADED = "ConformanceDowngraded"
        /**
         * Smallest scale the progress views reach while the sheet expands.
         */
        private const val TRANSLATION_OFFSET = 0.7f
    }

    // Loads the tool's default params off the main thread and stores them in the given ref.
    private suspend fun ToolExecutionFragment.loadDefaultParams(paramsRef: Ref.ObjectRef<Params?>) {
        paramsRef.element =
            withContext(Dispatchers.Default) {
                toolsDefaultParams.getDefaultParams(
                    navArgs.tool!!,
                    navArgs.paths!!.toList(),
                )
            }
    }
}
