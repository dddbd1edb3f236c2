/*
 * Base activity that applies a stored custom locale, locks phones to portrait and shows floating
 * overlays driven by broadcasts it receives only while resumed. A cloud-actions broadcast inflates
 * one recycler overlay and keeps it until the recycler reports completion. A visibility broadcast
 * adds or removes a single tool-task feedback view. Both overlays are added directly to the
 * WindowManager as panel windows, so each must be removed explicitly.
 */
package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.ilovepdf.R
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.FeedbackTypeVisibilityBroadcastReceiver
import com.android.ilovepdf.service.cloud.CloudActionsParams
import com.android.ilovepdf.service.cloud.CloudActionsReceiver
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.views.CloudActionsFeedbackRecyclerView
import com.android.ilovepdf.ui.views.ToolTaskFeedbackView
import com.android.ilovepdf.utils.ContextUtils
import com.android.ilovepdf.utils.LanguageUtils
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.android.ext.android.inject

open class BaseActivity : AppCompatActivity() {

    private val uiPreferences: UIPreferences by inject()
    private val contextUtils: ContextUtils by inject()
    /**
     * Built lazily once and then reused, so the instance registered in onResume is the same one
     * unregistered in onPause; the handler ignores the broadcast params.
     */
    private val cloudActionsReceiver: CloudActionsReceiver by lazy {
        CloudActionsReceiver().apply {
            setOnReceiveAction { params -> onCloudActionReceiver(params) }
        }
    }

    private val feedbackTypeVisibilityReceiver: FeedbackTypeVisibilityBroadcastReceiver by lazy {
        FeedbackTypeVisibilityBroadcastReceiver().apply {
            setOnReceiverAction { visibility -> onFeedbackReceiverVisibility(visibility) }
        }
    }

    /**
     * Non-null while the cloud-actions overlay is attached; reset to null when the recycler
     * completes so a later broadcast builds a new one.
     */
    private var feedbackContainer: ConstraintLayout? = null

    private val topMargin: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.floating_feedback_top_margin)
    }

    private var currentFeedbackView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are forced to portrait; any exception from setting the orientation is swallowed
        // and the default orientation stays.
        if(!ResourceUtils.isTablet(this)) {
            try {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } catch (ignored: Exception) {}
        }

    }

    override fun attachBaseContext(newBase: Context?) {
        // Without a stored language, or with a null base context, the context is attached
        // unchanged and the system locale applies.
        val customLanguage = uiPreferences.getCustomLanguage()
        if(customLanguage != null && newBase != null) {
            val updated = contextUtils.updateLocale(newBase, LanguageUtils.parseLocale(customLanguage))
            super.attachBaseContext(updated)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onResume() {
        super.onResume()
        // Receivers live only between onResume and onPause; this registration pairs with the
        // unregister calls there, since unregistering a receiver that is not registered throws.
        ContextCompat.registerReceiver(
            this,
            cloudActionsReceiver,
            IntentFilter("I_LOVE_PDF_CLOUD_ACTIONS"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            feedbackTypeVisibilityReceiver,
            IntentFilter("I_LOVE_PDF_FEEDBACK_VISIBILITY"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        // The tool-task view is dropped on pause, while the cloud-actions overlay stays attached
        // until the recycler completes or the activity is destroyed.
        removeFeedbackView()
        unregisterReceiver(cloudActionsReceiver)
        unregisterReceiver(feedbackTypeVisibilityReceiver)
    }

    private fun onCloudActionReceiver(params: CloudActionsParams){
        setupFeedbackRecyclerIfNecessary()
    }

    private fun setupFeedbackRecyclerIfNecessary() {
        // Only the first cloud-actions broadcast inflates and attaches the overlay; later ones
        // find it non-null and do nothing, so this path never adds a second overlay window.
        if(feedbackContainer == null) {
            //Handle window layout
            feedbackContainer = LayoutInflater
                .from(this)
                .inflate(R.layout.feedback_recycler, null) as ConstraintLayout

            feedbackContainer
                ?.findViewById<CloudActionsFeedbackRecyclerView?>(R.id.recycler)
                ?.setOnComplete {
                    onFeedbackRecyclerCompleted()
                }

            showFeedbackRecycler()
        }
    }

    /**
     * Full-width, content-height panel that is not focusable, so key input stays with the
     * activity; translucent, pinned top-center and pushed down by topMargin pixels.
     */
    private fun showFeedbackRecycler() {
        //Show main layout
        val window = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        window.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        window.y = topMargin
        windowManager.addView(feedbackContainer, window)
    }

    override fun onDestroy() {
        super.onDestroy()

        //Destroy layout before detaching
        feedbackContainer?.findViewById<CloudActionsFeedbackRecyclerView?>(R.id.recycler)?.clear()
        feedbackContainer?.let{
            windowManager.removeView(feedbackContainer)
        }
    }

    private fun onFeedbackRecyclerCompleted() {
        // Detaching and nulling together let setupFeedbackRecyclerIfNecessary build a fresh
        // overlay on the next cloud-actions broadcast.
        windowManager.removeView(feedbackContainer)
        feedbackContainer = null
    }

    private fun onFeedbackReceiverVisibility(feedback: FeedbackTypeVisibility) {
        val isVisible = feedback.isVisible
        when {
            //Feedback visible
            isVisible -> {
                showFeedbackView(feedback)
            }
            //Feedback invisible
            !isVisible -> {
                removeFeedbackView()
            }
        }
    }

    private fun showFeedbackView(feedback: FeedbackTypeVisibility) {
        // A visible broadcast that arrives while a view is shown is ignored; the existing view
        // keeps its texts and position.
        if(currentFeedbackView != null) return
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

        when(feedback){
            is FeedbackTypeVisibility.ToolTaskFeedback -> {
                currentFeedbackView = ToolTaskFeedbackView(this).apply {
                    setProgressText(feedback.processingText)
                    setOnFinishText(feedback.successText)
                }
                // The vertical offset comes from the broadcast rather than topMargin, so each
                // sender chooses where the view sits.
                layoutParams.y = feedback.yPosition
            }
        }
        windowManager.addView(currentFeedbackView, layoutParams)
    }

    private fun removeFeedbackView() {
        currentFeedbackView?.let {
            windowManager.removeView(it)
        }
        // Nulling after removal lets the next visible broadcast add a new view; with no view shown
        // this only resets the field.
        currentFeedbackView = null
    }
}
