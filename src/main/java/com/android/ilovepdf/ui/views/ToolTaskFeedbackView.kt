/*
 * Shows an in-app card that follows a background tool task: a receiver registered at construction
 * turns task broadcasts into onTaskActionReceived calls, which swap the card between a progress
 * layout and a finished or error layout. On finish, the view checks on an IO coroutine whether the
 * user is premium. Premium users get a check animation; other users get a uses counter and an
 * upgrade prompt read from the tool-uses limit flow. View changes always switch back to the main
 * thread. Every dismissal path ends in a broadcast asking the host to hide the view, and the
 * receiver is released when the view leaves its window.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.domain.models.ToolUsesDomainModel
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.ToolTaskProcessInAppNotificationBinding
import com.android.ilovepdf.extensions.animateHeightChange
import com.android.ilovepdf.extensions.getHtmlSpannedString
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.FeedbackTypeVisibilityBroadcastReceiver
import com.android.ilovepdf.service.tools.ToolTaskAction
import com.android.ilovepdf.service.tools.ToolTaskReceiver
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ToolTaskFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Koin supplies both use cases lazily through inject on first access.
     */
    private val getIsPremiumUseCase by inject<GetIsPremiumUseCase>()
    private val getToolUsesLimitUseCase by inject<GetToolUsesLimitUseCase>()
    /**
     * Created on first access inside init; its callback forwards each ToolTaskAction to
     * onTaskActionReceived.
     */
    private val toolTaskReceiver: ToolTaskReceiver by lazy {
        ToolTaskReceiver().apply { setOnReceiverAction(::onTaskActionReceived) }
    }
    private val binding: ToolTaskProcessInAppNotificationBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflates and attaches the layout before the receiver is registered, so binding is set
        // before any action that touches it can arrive.
        binding = ToolTaskProcessInAppNotificationBinding.inflate(layoutInflater, this, true)
        // Listens only for the I_LOVE_PDF_TASK_ACTIONS action; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        ContextCompat.registerReceiver(
            context,
            toolTaskReceiver,
            IntentFilter("I_LOVE_PDF_TASK_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        setupButtonListeners()
    }

    /**
     * The host removes this view from its window to hide it and never shows it again, so the
     * receiver registered in init is released here.
     */
    override fun onDetachedFromWindow() {
        context.unregisterReceiver(toolTaskReceiver)
        super.onDetachedFromWindow()
    }

    fun setProgressText(text: String) {
        binding.title.text = text
    }

    fun setOnFinishText(text: String) {
        binding.completedMessage.text = text
    }

    /**
     * Dispatches each kind of task action to its own handler.
     */
    internal fun onTaskActionReceived(taskAction: ToolTaskAction) {
        when (taskAction) {
            is ToolTaskAction.OnError -> onError()
            is ToolTaskAction.OnFinished -> onFinished()
            is ToolTaskAction.OnStarted -> onStarted()
        }
    }

    private fun onStarted() {
        binding.progress.isIndeterminate = true
        // A repeated start while progress is already showing only keeps the bar indeterminate, so
        // the height animation is not replayed.
        if (binding.progressContainer.visibility == View.VISIBLE) return
        showProgressFeedback()
    }

    private fun onFinished() {
        setupFinishedForUserType()
    }

    private fun setupFinishedForUserType() {
        // The premium check runs on IO. The premium branch hops to Main for view work, while the
        // other branch reaches Main inside setupToolUses. The coroutine runs in the view's
        // autoDisposeScope.
        autoDisposeScope.launch(Dispatchers.IO) {
            if (isPremiumUser()) {
                withContext(Dispatchers.Main) { setupFinishedViewForPremiumUser() }
            } else {
                setupFinishedViewForNonPremiumUser()
            }
        }
    }

    private suspend fun isPremiumUser(): Boolean {
        return getIsPremiumUseCase.execute()
    }

    /**
     * Shows the check animation, message and OK button, and hides the free-use counter and upgrade
     * controls, before animating to the finished layout.
     */
    internal fun setupFinishedViewForPremiumUser() {
        binding.animation.setAnimation(R.raw.check)
        binding.animation.playAnimation()
        binding.completedMessage.visibility = View.VISIBLE
        binding.animation.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE

        binding.freeTaskInfo.visibility = View.GONE
        binding.stepsView.visibility = View.GONE
        binding.upgradeToPremium.visibility = View.GONE
        binding.closePremiumInfo.visibility = View.GONE
        showFinishedFeedback()
    }

    private suspend fun setupFinishedViewForNonPremiumUser() {
        val model = getTaskLimits()
        setupToolUses(model.maxUses, model.timesUsed)
    }

    private suspend fun getTaskLimits(): ToolUsesDomainModel {
        return withContext(Dispatchers.IO) {
            // Takes only the first value emitted by the flow, so later changes to the limit do not
            // update a card that is already shown.
            getToolUsesLimitUseCase
                .execute()
                .first()
        }
    }

    private suspend fun setupToolUses(maxUses: Int, usesUsed: Int) {
        withContext(Dispatchers.Main) {
            binding.stepsView.setupSteps(maxUses, usesUsed)
            // The remaining count and the maximum are the string's arguments; for example, maxUses
            // 3 and usesUsed 1 pass 2 and 3.
            binding.freeTaskInfo.text =
                context.resources.getHtmlSpannedString(R.string.free_task_info_2, maxUses - usesUsed, maxUses)

            binding.completedMessage.visibility = View.GONE
            binding.animation.visibility = View.GONE
            binding.okButton.visibility = View.GONE

            binding.freeTaskInfo.visibility = View.VISIBLE
            binding.stepsView.visibility = View.VISIBLE
            binding.upgradeToPremium.visibility = View.VISIBLE
            binding.closePremiumInfo.visibility = View.VISIBLE
            showFinishedFeedback()
        }
    }

    private fun onError() {
        // Uses the same visibility set as the premium finish, but with the error animation and a
        // fixed error message.
        binding.animation.setAnimation(R.raw.error)
        binding.animation.playAnimation()
        binding.completedMessage.visibility = View.VISIBLE
        binding.animation.visibility = View.VISIBLE
        binding.okButton.visibility = View.VISIBLE

        binding.freeTaskInfo.visibility = View.GONE
        binding.stepsView.visibility = View.GONE
        binding.upgradeToPremium.visibility = View.GONE
        binding.closePremiumInfo.visibility = View.GONE

        showErrorFeedback()
    }

    /**
     * Animates the card from the finished layout to the progress layout; showFinishedFeedback and
     * showErrorFeedback do the reverse.
     */
    private fun showProgressFeedback() {
        changeConstraintLayout(
            binding.container,
            binding.finishedTaskInfoContainer,
            binding.progressContainer
        )
    }

    private fun showFinishedFeedback() {
        changeConstraintLayout(
            binding.container,
            binding.progressContainer,
            binding.finishedTaskInfoContainer
        )
    }

    private fun showErrorFeedback() {
        binding.completedMessage.text = context.getString(R.string.something_went_wrong)
        changeConstraintLayout(
            binding.container,
            binding.progressContainer,
            binding.finishedTaskInfoContainer
        )
    }

    private fun setupButtonListeners() {
        binding.closePremiumInfo.setOnClickListener { hide() }
        binding.okButton.setOnClickListener { hide() }
        binding.hideButton.setOnClickListener { hide() }
        // Skips the slide-out animation and asks the host to hide the view at once, then opens the
        // premium screen with the scanner source.
        binding.upgradeToPremium.setOnClickListener {
            removeView()
            context.launchPremiumABTestActivity(PremiumFrom.SCANNER, false)
        }
    }

    private fun hide() {
        // Slides the view up by its own height with an overshoot over 500 ms, and only then
        // broadcasts the hide request, so the host removes the view after it is off screen.
        animate().translationY(-height.toFloat())
            .setInterpolator(OvershootInterpolator())
            .setDuration(500)
            .withEndAction {
                removeView()
            }
            .start()
    }

    // Asks the host to hide this feedback view via a visibility broadcast.
    private fun removeView() {
        context.sendBroadcast(
            FeedbackTypeVisibilityBroadcastReceiver.getIntent(
                context, FeedbackTypeVisibility.ToolTaskFeedback(false)
            )
        )
    }

    private fun changeConstraintLayout(
        cardView: MaterialCardView,
        currentLayout: ConstraintLayout,
        nextLayout: ConstraintLayout
    ) {
        // Measures the next layout at the card's current exact width with unbounded height to get
        // its natural height. That height becomes the card's target in animateHeightChange, which
        // also receives both layouts.
        val width = cardView.width
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        nextLayout.measure(widthSpec, heightSpec)
        val finalHeight = nextLayout.measuredHeight
        cardView.animateHeightChange(finalHeight, nextLayout, currentLayout)
    }

}
