/*
 * Shows a feedback panel whose icon, title and description are set from resource ids. It hides
 * either when tapped or 4000 ms after construction, whichever comes first. Showing and hiding are
 * both posted to the root view's queue and handed to ViewUtils.centerCircularRevealVisibility with
 * true or false. Hiding also passes the callback stored by setOnHiddenAction.
 */
package com.android.ilovepdf.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.ilovepdf.databinding.FloatingFeedbackLayoutBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.utils.ViewUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.github.satoshun.coroutine.autodispose.view.autoDisposeScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FloatingFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: FloatingFeedbackLayoutBinding =
        FloatingFeedbackLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Defaults to a no-op so hiding works without a registered action. It is read when the posted
     * hide runs, not when hide is called, so it can be set up to that moment.
     */
    private var onHiddenAction: () -> Unit = {}

    init {
        binding.root.setOnClickListener {
            hide()
        }
        // The timer starts at construction, not at show, so the 4000 ms count from when the view
        // is created. Hide is switched to the Main dispatcher because it touches views.
        autoDisposeScope.launch {
            withContext(Dispatchers.IO) {
                delay(4000)
            }
            withContext(Dispatchers.Main) {
                hide()
            }
        }
    }

    fun setIcon(drawableRes: Int) {
        binding.icon.setImageDrawable(
            ResourceUtils.getDrawable(context, drawableRes)
        )
    }

    fun setTitle(title: Int) {
        binding.title.text = context.getText(title)
    }

    fun setDescription(description: Int) {
        binding.description.text = context.getText(description)
    }

    fun setOnHiddenAction(action: () -> Unit) {
        onHiddenAction = action
    }

    fun show() {
        // Posting runs the reveal on the UI thread after work already queued for the root.
        binding.root.post {
            safeExecution {
                ViewUtils.centerCircularRevealVisibility(binding.root, true)
            }
        }
    }

    fun hide() {
        safeExecution {
            // Both the post call and the reveal itself go through safeExecution.
            binding.root.post {
                safeExecution {
                    ViewUtils.centerCircularRevealVisibility(binding.root, false, onHiddenAction)
                }
            }
        }
    }
}
