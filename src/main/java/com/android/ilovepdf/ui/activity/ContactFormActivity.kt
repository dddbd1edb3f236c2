/*
 * Runs a contact form with four subject options that act as a single choice, name, email and
 * message fields, and a log-upload switch shown only for problem reports. onCreate wires the
 * views, toolbar and observer, then starts the view model with the delete-account flag taken from
 * the intent. The view model answers through infoLiveData: FormData fills the fields, and every
 * other Info value undoes the sending state on the button and shows an error, a field error or the
 * sent dialog. saveData pushes the current field values to the view model on each send and on
 * every pause. currentSubject links the check listeners to saveData.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.android.domain.models.ContactFormParams
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityContactFormBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModel
import com.android.ilovepdf.presentation.viewmodel.ContactFormViewModel.Info
import com.android.ilovepdf.ui.dialog.ContactFormSentDialogFragment
import com.android.ilovepdf.ui.utils.SnackbarFeedback
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactFormActivity : AppCompatActivity(), ContactFormSentDialogFragment.ConfirmationDialogListener {
    private lateinit var binding: ActivityContactFormBinding
    private val viewModel by viewModel<ContactFormViewModel>()
    /**
     * Only the check listeners below set this. It stays null until one of them runs with isChecked
     * true, and saveData passes it on as it is.
     */
    private var currentSubject: ContactFormParams.Subject? = null

    companion object {
        private const val DELETE_ACCOUNT = "DELETE_ACCOUNT"

        /**
         * onCreate reads this extra with a default of false, so an intent not built here opens the
         * form without the delete-account flag.
         */
        fun getIntentForDeletingAccount(context: Context) : Intent {
            val intent = Intent(context, ContactFormActivity::class.java)
            intent.putExtra(DELETE_ACCOUNT, true)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.applyInsetPadding(R.id.appBar)

        setupViews()
        setupToolbar()
        setupObservers()
        viewModel.init(intent.getBooleanExtra(DELETE_ACCOUNT, false))
    }

    private fun setupViews() {
        setupChecks()
        setupCheckText()
        setupSendButton()
    }

    private fun setupCheckText() {
        ResourceUtils.run {
            setupText(this@ContactFormActivity, binding.includeReport.title, R.string.form_report)
            setupText(this@ContactFormActivity, binding.includeContact.title, R.string.form_contact)
            setupText(this@ContactFormActivity, binding.includeSuggestion.title, R.string.form_suggestion)
            setupText(this@ContactFormActivity, binding.includeDeleteAccount.title, R.string.form_delete_account)
            // The log switch title is styled with its own dimension and colour. The four subject
            // titles use only the text resource.
            setupText(this@ContactFormActivity, binding.includeUploadLogSwitch!!.title, R.string.send_log_contact_form, R.dimen.dimen_12_dp, R.color.sidebar_not_selected_icon)
        }
    }

    private fun setupChecks() {
        // Tapping a row only ever checks its box and never unchecks it, so together with the
        // listeners below the four options act like radio buttons.
        binding.includeReport.container.setOnClickListener {
            binding.includeReport.check.isChecked = true
        }
        binding.includeSuggestion.container.setOnClickListener {
            binding.includeSuggestion.check.isChecked = true
        }
        binding.includeContact.container.setOnClickListener {
            binding.includeContact.check.isChecked = true
        }
        binding.includeDeleteAccount.container.setOnClickListener {
            binding.includeDeleteAccount.check.isChecked = true
        }
        // Each listener acts only when its box becomes checked and clears the other three. Those
        // clears call the other listeners with false, which do nothing, so the calls do not loop.
        // For example, if Report is checked and Contact is tapped, the subject becomes CONTACT,
        // Report is unchecked and the log switch row is hidden.
        binding.includeContact.check.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                currentSubject = ContactFormParams.Subject.CONTACT
                binding.includeReport.check.isChecked = !isChecked
                binding.includeSuggestion.check.isChecked = !isChecked
                binding.includeDeleteAccount.check.isChecked = !isChecked
                binding.includeUploadLogSwitch!!.container.visibility = View.GONE
            }
        }
        binding.includeReport.check.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                currentSubject = ContactFormParams.Subject.PROBLEM
                binding.includeContact.check.isChecked = !isChecked
                binding.includeSuggestion.check.isChecked = !isChecked
                binding.includeDeleteAccount.check.isChecked = !isChecked
                // Choosing a problem report turns the log switch on again every time. The other
                // subjects only hide the row and leave its checked state alone, and saveData still
                // sends that state.
                binding.includeUploadLogSwitch!!.itemSwitch.isChecked = true
                binding.includeUploadLogSwitch!!.container.visibility = View.VISIBLE
            }
        }
        binding.includeSuggestion.check.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                currentSubject = ContactFormParams.Subject.SUGGESTION
                binding.includeContact.check.isChecked = !isChecked
                binding.includeReport.check.isChecked = !isChecked
                binding.includeDeleteAccount.check.isChecked = !isChecked
                binding.includeUploadLogSwitch!!.container.visibility = View.GONE
            }
        }
        binding.includeDeleteAccount.check.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                currentSubject = ContactFormParams.Subject.DELETE_ACCOUNT
                binding.includeContact.check.isChecked = !isChecked
                binding.includeReport.check.isChecked = !isChecked
                binding.includeSuggestion.check.isChecked = !isChecked
                binding.includeUploadLogSwitch!!.container.visibility = View.GONE
            }
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The title joins the two strings with " / " between them.
        binding.topAppBar.title = getString(R.string.help) + " / " + getString(R.string.contact)
    }

    private fun setupObservers() {
        viewModel.infoLiveData.observe(this){ info ->
            onInfoReceived(info)
        }

    }

    private fun onInfoReceived(info: Info) {
        when(info) {
            is Info.AllFieldsAreRequired -> showAllInfoRequired()
            is Info.ErrorSendingForm -> showError()
            is Info.FormData -> showCurrentData(info)
            is Info.FormSent -> showSentFeedback()
            is Info.InvalidMail -> showInvalidMail()
            is Info.InvalidMessageLength -> showInvalidMessage()
            is Info.InvalidNameLength -> showInvalidName()
        }
    }

    private fun showAllInfoRequired() {
        SnackbarFeedback.showFeedbackByResId(
            this@ContactFormActivity,
            binding.root,
            R.string.all_fields_required,
        )
        // Undoes the loading state that the send click set, so the user can fix the form and send
        // again. Every handler here does the same except showCurrentData.
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
    }

    private fun showError() {
        SnackbarFeedback.showFeedbackByResId(
            this@ContactFormActivity,
            binding.root,
            R.string.generic_error,
        )
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
    }

    private fun showSentFeedback() {
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
        // The dialog gets the name as it currently stands in the field, not a value from the view
        // model.
        val dialog = ContactFormSentDialogFragment.getInstance(binding.name.text.toString())
        // The listener callback onAcceptPressed, defined below, closes this activity.
        dialog.show(supportFragmentManager, "DIALOG")
    }

    private fun showInvalidMail() {
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
        binding.email.error = getString(R.string.invalid_mail)
    }

    private fun showInvalidName() {
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
        // Each validation error is set on its own field, and the other fields' errors are left as
        // they are.
        binding.name.error = getString(R.string.name_length_message)
    }

    private fun showInvalidMessage() {
        binding.nextInclude.buttonProgress.isVisible = false
        binding.nextInclude.text.isVisible = true
        binding.nextInclude.container.isEnabled = true
        binding.message.error = getString(R.string.message_length_message)
    }

    private fun showCurrentData(formData: Info.FormData) {
        binding.name.setText(formData.name)
        binding.email.setText(formData.email)
        // The delete-account row shows only when the view model flags it. A null flag throws here.
        binding.includeDeleteAccount.container.isVisible = formData.showDeleteAccount!!
        // No saved subject falls back to the contact option
        when(formData.subject) {
            null -> binding.includeContact.check.isChecked = true
            // Setting a box that is already checked does not call its listener. In that case
            // currentSubject is not updated by this call.
            ContactFormParams.Subject.CONTACT -> binding.includeContact.check.isChecked = true
            ContactFormParams.Subject.SUGGESTION -> binding.includeSuggestion.check.isChecked = true
            ContactFormParams.Subject.PROBLEM -> binding.includeReport.check.isChecked = true
            ContactFormParams.Subject.DELETE_ACCOUNT -> binding.includeDeleteAccount.check.isChecked = true
        }
    }

    private fun setupSendButton(){
        ResourceUtils.setupText(this@ContactFormActivity, binding.nextInclude.text, R.string.forgot_password_send_button)

        // Disabling the container blocks repeat sends until an Info result turns it back on.
        binding.nextInclude.container.setOnClickListener {
            binding.nextInclude.buttonProgress.isVisible = true
            binding.nextInclude.text.isVisible = false
            binding.nextInclude.container.isEnabled = false
            // saveData must run before sendForm so that the view model sends the values currently
            // on screen.
            saveData()

            viewModel.sendForm()
        }
    }

    private fun saveData() {
        val name = binding.name.text.toString()
        val mail = binding.email.text.toString()
        val subject = currentSubject
        val message = binding.message.text.toString()

        // The subject may be null if no option listener has fired yet.
        viewModel.saveData(name, mail, subject, message, binding.includeUploadLogSwitch!!.itemSwitch.isChecked)
    }

    override fun onPause() {
        super.onPause()
        // Every pause copies the fields into the view model. showCurrentData later restores only
        // the name, the email and the subject, not the message.
        saveData()
    }

    override fun onAcceptPressed() {
        // Reached from the sent dialog's confirmation, so accepting it ends the form.
        finish()
    }

}
