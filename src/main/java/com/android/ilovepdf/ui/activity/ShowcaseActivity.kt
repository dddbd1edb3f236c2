/*
 * Shows one showcase screen whose texts and animation come from a ShowcaseViewModel, chosen by an
 * id carried in the launching intent. onCreate sets up listeners and LiveData observers before
 * sending the Init event, so the first state the view model emits is already observed. Each state
 * fills in the texts and restarts the animation. A Close action returns RESULT_OK with CTA_PRESSED
 * set to true and finishes. Callers build the launching intent through getIntent.
 */
package com.android.ilovepdf.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityShowcaseBinding
import com.android.ilovepdf.presentation.models.ShowcaseModel
import com.android.ilovepdf.presentation.viewmodel.ShowcaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShowcaseActivity : BaseActivity() {
    private lateinit var binding: ActivityShowcaseBinding

    private val viewModel: ShowcaseViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowcaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        setupObservers()

        initViewModel()
    }

    private fun setupViews() {
        binding.acceptInclude.container.setOnClickListener {
            viewModel.onEvent(ShowcaseViewModel.Event.OnAcceptClicked)
        }

        binding.check.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onEvent(ShowcaseViewModel.Event.OnDoNotShowMessageAgainClicked(isChecked))
        }
    }

    private fun initViewModel() {
        // A missing extra is sent to Init as an empty id rather than null.
        val showcaseId = intent.getStringExtra(SHOWCASE_ID) ?: ""
        viewModel.onEvent(ShowcaseViewModel.Event.Init(showcaseId))
    }

    private fun setupObservers() {
        viewModel.stateLiveData.observe(this, ::updateViewState)
        viewModel.actionsLiveData.observe(this, ::onActionReceived)
    }

    private fun updateViewState(state: ShowcaseViewModel.ViewState) {
        // Every rendered state must carry a model; a null model throws NullPointerException here.
        val showcaseModel = state.showcaseModel!!
        setupTexts(showcaseModel)
        setupMultimedia(showcaseModel)
    }

    private fun setupTexts(showcaseModel: ShowcaseModel) {
        binding.acceptInclude.text.setText(getString(R.string.showcase_content_editor_cta))
        binding.title.setText(showcaseModel.title)
        binding.description.setText(showcaseModel.description)
        binding.subtitle.setText(showcaseModel.subtitle)
    }

    private fun setupMultimedia(showcaseModel: ShowcaseModel) {
        // Each new state replaces the animation and plays it again from the start.
        binding.multimedia.setAnimation(showcaseModel.multimediaRes)
        binding.multimedia.playAnimation()
    }

    private fun onActionReceived(action: ShowcaseViewModel.Action) {
        when (action) {
            ShowcaseViewModel.Action.Close -> setupResult()
        }
    }

    private fun setupResult() {
        // The result intent holds only the CTA_PRESSED flag, not the showcase id.
        val intent = Intent()
        intent.putExtra(CTA_PRESSED, true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The id key is private, so getIntent is the only way to set it, while CTA_PRESSED is
         * public so callers can read the result.
         */
        private const val SHOWCASE_ID = "SHOWCASE_ID"
        const val CTA_PRESSED = "CTA_PRESSED"

        fun getIntent(context: Context, showcaseId: String): Intent {
            val intent = Intent(context, ShowcaseActivity::class.java)
            intent.putExtra(SHOWCASE_ID, showcaseId)
            return intent
        }
    }
}
