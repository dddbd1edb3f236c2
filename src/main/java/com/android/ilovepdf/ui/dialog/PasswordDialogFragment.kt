/*
 * Shows a non-cancellable dialog that asks for passwords to the files in the navigation arguments
 * that need one, either one file at a time or with a single password for all of them. On view
 * creation it collects those paths, shows the name of the file at currentIndex and wires the
 * buttons. Each accept checks the typed text against the current file, stores it in resultMap
 * under that path, and then either moves to the next file or finishes. The finished map goes to
 * the hosting activity when it implements PasswordCallback, and is also stored under "result" on
 * the previous back-stack entry before navigating up. Cancel stores a "cancel" flag instead.
 */
package com.android.ilovepdf.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.databinding.DialogPasswordBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.utils.HtmlTextUtils
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.solsatro.ilovepdfsdk.domain.utils.FileUtils
import org.koin.android.ext.android.inject
import java.io.File
import java.util.Locale

class PasswordDialogFragment : DialogFragment() {

    private val navArgs: PasswordDialogFragmentArgs by navArgs()
    private lateinit var binding: DialogPasswordBinding

    private val analyticsSender: AnalyticsSender by inject()
    /**
     * Pairs each path with its accepted password; if a path appears twice, the second entry
     * overwrites the first.
     */
    private val resultMap = mutableMapOf<String, String>()
    private val pathsToCheck = mutableListOf<String>()
    /**
     * Index into pathsToCheck of the file whose name is shown and whose password is checked.
     */
    private var currentIndex: Int = 0
    private var shouldUseTheSamePassword = false
    /**
     * Assigned in onAttach only when the activity implements the interface; while it is null, the
     * callback calls are skipped.
     */
    private var callback: PasswordCallback? = null

    interface PasswordCallback {
        fun onPasswordReady(result: Map<String, String>)
        fun onCancel()
    }

    override fun onStart() {
        super.onStart()

        // Tablets get half the screen width and other devices 90 percent.
        val widthPercent = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(widthPercent)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogPasswordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs first because setupViews and setupCheck both read pathsToCheck.
        setupPathsToCheck()
        setupViews()
        setupCheck()
        setupButtons()
        setupTextListener()
        // Back presses and outside taps do not dismiss the dialog, so it closes through the two
        // buttons.
        dialog?.setCancelable(false)
    }

    /**
     * FileModel paths are added before the plain string paths, and only those the PDF utility
     * reports as password-protected are kept; a path present in both arrays is added twice.
     */
    private fun setupPathsToCheck() {
        navArgs.paths?.forEach { model ->
            if (fileNeedsPassword(model.path)) {
                pathsToCheck.add(model.path)
            }
        }

        navArgs.stringPaths?.forEach {
            if (fileNeedsPassword(it)) {
                pathsToCheck.add(it)
            }
        }
    }

    private fun setupButtons() {
        binding.okButton.setOnClickListener { setupAcceptButtonClick() }
        binding.cancelButton.setOnClickListener { onCancelPressed() }
    }

    private fun setupTextListener() {
        binding.text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Editing the field clears any earlier wrong-password message.
                binding.textContainer.error = null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setupViews() {
        // The name comes from the path at currentIndex, so this is called again whenever the index
        // moves or an error is shown.
        val fileName = FileUtils.getFileName(pathsToCheck[currentIndex])
        binding.description.text = HtmlTextUtils.getHtmlText(
            requireContext(),
            R.string.enter_password_message,
            fileName!!
        )
    }

    private fun setupCheck() {
        // The "same password" option is only offered when more than one file needs a password.
        binding.check.visibility = if (pathsToCheck.size > 1) View.VISIBLE else View.GONE
        binding.check.setOnCheckedChangeListener { _, isChecked ->
            shouldUseTheSamePassword = isChecked
        }
    }

    private fun setupAcceptButtonClick() {
        if (shouldUseTheSamePassword) {
            checkAllDocumentsWithTheSamePasswordAndFinish()
        } else {
            checkDocumentAndGoNextOrFinish()
        }
    }

    private fun checkAllDocumentsWithTheSamePasswordAndFinish() {
        // The same text is checked against each file in order, and currentIndex is moved so the
        // helpers act on that file. For example, with three files and a wrong password for the
        // second, the first file is stored, the loop stops at index 1, and the error names the
        // second file.
        pathsToCheck.forEachIndexed { index, _ ->
            currentIndex = index
            if (isValidPassword()) {
                assignPasswordToFile()
            } else {
                showPasswordError()
                return
            }
        }

        finishAndPostResult()
    }

    private fun checkDocumentAndGoNextOrFinish() {
        if (isValidPassword()) {
            assignPasswordToFile()
            checkNextDocumentPasswordOrFinish()
        } else {
            showPasswordError()
        }
    }

    /**
     * Non-PDF paths accept any text, and any exception during the check counts as a wrong
     * password.
     */
    private fun isValidPassword() = try {
        if (isPdf(pathsToCheck[currentIndex])) {
            PDFDocumentUtils.documentPasswordIsValid(
                requireContext(),
                pathsToCheck[currentIndex],
                binding.text.text.toString()
            )
        } else {
            true
        }
    } catch (e: Exception) {
        false
    }

    private fun fileNeedsPassword(path: String) = PDFDocumentUtils.documentNeedsPassword(requireContext(), path)

    /**
     * The extension is compared in upper case, so "scan.Pdf" matches; if reading the extension
     * throws, the path is treated as a PDF and still checked.
     */
    private fun isPdf(path: String): Boolean = try {
        val filePath = File(path)
        val fileExt = filePath.extension
        fileExt.uppercase(Locale.getDefault()) == "PDF"
    } catch (e: Exception) {
        true
    }

    private fun checkNextDocumentPasswordOrFinish() {
        // With two paths, index 0 moves to 1 and the second file is shown; at index 1 the dialog
        // finishes. The text field is not cleared between files.
        if (currentIndex < pathsToCheck.size - 1) {
            currentIndex++
            setupViews()
        } else {
            finishAndPostResult()
        }
    }

    private fun assignPasswordToFile() {
        resultMap[pathsToCheck[currentIndex]] = binding.text.text.toString()
    }

    private fun showPasswordError() {
        // The description is redrawn so it names the file that failed.
        setupViews()
        binding.textContainer.error = requireContext().getString(R.string.wrong_password)
    }

    private fun finishAndPostResult() {
        // The activity callback runs before navigation, and both receive the same resultMap
        // instance.
        callback?.onPasswordReady(resultMap)

        safeExecution {
            // A destination reading "result" from its saved state gets the map after navigateUp
            // returns to it.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("result", resultMap)
            findNavController().navigateUp()
        }
    }

    private fun onCancelPressed() {
        safeExecution {
            // On cancel, a boolean flag is posted under "cancel" instead of a result map.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("cancel", true)
            findNavController().navigateUp()
        }

        callback?.onCancel()
    }

    override fun onResume() {
        super.onResume()
        analyticsSender.sendScreenEvent(AnalyticsSender.Screens.PdfPasswordDialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, the exception is swallowed and callback stays null.
            callback = activity as PasswordCallback
        } catch (ignored: Exception) {
        }
    }
}
