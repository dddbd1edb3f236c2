/*
 * Binds the summary card at the top of the premium categories list. The card shows five bullet
 * lines with a bold fragment, a two-part gradient title, a looping background video behind a
 * static thumbnail, a badge and close button pushed below the status bar, and a close button that
 * calls the supplied callback. The ExoPlayer is injected through Koin, and the holder drives it
 * through the attach, detach and recycle callbacks. Attach sets the media, prepares and plays it,
 * detach stops it, and recycle clears it and unbinds the view. A shared listener hides the
 * thumbnail once playback is ready.
 */
package com.android.ilovepdf.ui.adapter.premium_categories.viewholders

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.android.common.models.PremiumCategory
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.PremiumCategorySummaryBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.utils.TextViewUtils
import com.bumptech.glide.Glide
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PremiumSummaryViewHolder(
    itemView: View,
    private val onClosePressed: () -> Unit
) : BaseViewHolder<PremiumCategory>(itemView), KoinComponent {

    private val binding = PremiumCategorySummaryBinding.bind(itemView)

    /**
     * Resolved lazily from Koin, so the module decides the player's scope; this holder only sets,
     * stops and clears media on it and never releases it.
     */
    private val exoPlayer: ExoPlayer by inject()

    /**
     * The android.resource scheme resolves the raw resource id against the package named in the
     * authority segment.
     */
    private val videoPath: String = "android.resource://com.solsatro.www/${R.raw.premium_category_summary_background}"
    private val mediaItem = MediaItem.fromUri(videoPath)

    /**
     * Kept per holder instance, so it persists across rebinds; it stops the status-bar inset from
     * being added more than once.
     */
    private var marginIncremented: Boolean = false

    override fun bindItem(item: PremiumCategory) {
        // Precondition: the adapter must route only the Summary subtype here, otherwise this cast
        // throws ClassCastException.
        item as PremiumCategory.Summary

        setupDescriptionItems()
        setupTitle()
        setupVideo()
        setupPremiumBadge()
        setupCloseButton()
    }

    private fun setupTitle() {
        safeExecution {
            val text = itemView.context.getString(R.string.premium_category_summary_title_chunk_2)
            val startColor = itemView.context.getColor(R.color.premium_category_summary_gradient_start)
            val endColor = itemView.context.getColor(R.color.premium_category_summary_gradient_end)
            TextViewUtils.animateGradient(binding.titleSecondChunk, text, endColor, startColor)
        }
        safeExecution {
            val startColor = itemView.context.getColor(R.color.premium_category_summary_gradient_start)
            val endColor = itemView.context.getColor(R.color.premium_category_summary_gradient_end)
            // The non-greedy group makes ":a: x :b:" produce two separate matches, a and b,
            // instead of one match spanning from the first colon to the last.
            TextViewUtils.applyGradientOnPattern(binding.titleFirstChunk, ":(.*?):", startColor, endColor)
        }
    }

    private fun setupDescriptionItems() {
        setupItem(
            R.string.premium_category_summary_unlimited_access,
            R.string.premium_category_summary_unlimited_access_bold_chunk,
            binding.includeUnlimitedAccess.text
        )

        setupItem(
            R.string.premium_category_summary_edit_pdf,
            R.string.premium_category_summary_edit_pdf_bold_chunk,
            binding.includeEditPdf.text
        )

        setupItem(
            R.string.premium_category_summary_cloud,
            R.string.premium_category_summary_cloud_bold_chunk,
            binding.includeCloud.text
        )

        setupItem(
            R.string.premium_category_summary_scan,
            R.string.premium_category_summary_scan_chunk,
            binding.includeScan.text
        )

        setupItem(
            R.string.premium_category_summary_tools,
            R.string.premium_category_summary_tools_chunk,
            binding.includeTools.text
        )
    }

    private fun setupItem(
        @StringRes textToStyleRes: Int,
        @StringRes boldTextRes: Int,
        textView: TextView
    ) {
        val boldText = itemView.context.getString(boldTextRes)
        // The full sentence resource is a format string that receives the bold fragment as its
        // argument, so the fragment is guaranteed to appear inside it when the format uses it.
        val textToStyle = itemView.context.getString(textToStyleRes, boldText)!!

        setupTextWithStyle(textToStyle, boldText, textView)
    }

    private fun setupTextWithStyle(
        textToStyle: String,
        boldText: String,
        textView: TextView
    ) {
        try {
            val spannable = SpannableStringBuilder(textToStyle).apply {
                // Only the first occurrence is bolded, e.g. text "ab XYZ cd" with bold "XYZ" gives
                // start 3 and end 6. If the fragment is absent, indexOf returns -1, setSpan
                // throws, and the catch below takes over.
                val startStyle = textToStyle.indexOf(boldText)
                val endStyle = startStyle + boldText.length

                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startStyle,
                    endStyle,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            textView.text = spannable
        } catch (_: Exception) {
            // Fallback: show the unstyled sentence rather than leave the view empty.
            textView.text = textToStyle
        }
    }

    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener { onClosePressed() }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Hides the thumbnail only once the first frame can render; READY can fire again after
            // buffering, and setting GONE repeatedly is harmless.
            if (playbackState == Player.STATE_READY)
                binding.thumbnail.visibility = View.GONE
        }
    }

    private fun setupVideo() {
        // The thumbnail covers the player view until the listener sees STATE_READY.
        Glide.with(binding.thumbnail).load(R.raw.premium_category_summary_video_thumbnail).into(binding.thumbnail)
        binding.thumbnail.visibility = View.VISIBLE

        exoPlayer.apply {
            setMediaItem(mediaItem)
            addListener(playerListener)
            // Loops the clip forever; playback itself starts only in onViewAttachedToWindow.
            repeatMode = Player.REPEAT_MODE_ALL
        }

        binding.video.player = exoPlayer
        binding.video.useController = false
    }

    private fun setupPremiumBadge() {
        // Insets are dispatched repeatedly (layout passes, reattach), so the flag below keeps
        // margins from growing each time.
        ViewCompat.setOnApplyWindowInsetsListener(itemView) { _, insets ->
            if (marginIncremented) return@setOnApplyWindowInsetsListener insets

            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val margin = bars.top
            incrementViewMargin(binding.includePremiumBadge.root, margin)
            incrementViewMargin(binding.closeButton, margin)
            marginIncremented = true
            insets
        }
    }

    private fun incrementViewMargin(view: View, marginIncrement: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the existing layout margin, e.g. 16 px from layout plus a 24 px status bar gives
        // 40.
        params.topMargin = params.topMargin + marginIncrement
        // Reassigning the params requests a new layout so the changed margin takes effect.
        view.layoutParams = params
    }

    override fun onViewDetachedFromWindow() {
        // Restores the thumbnail so the next attach shows it until the restarted video is ready
        // again.
        exoPlayer.stop()
        binding.thumbnail.visibility = View.VISIBLE
    }

    override fun onViewAttachedToWindow() {
        exoPlayer.apply {
            setMediaItem(mediaItem)
            addListener(playerListener)
            repeatMode = Player.REPEAT_MODE_ALL
            // A stopped player goes back to idle, so prepare must run before play or nothing
            // renders.
            prepare()
            play()
        }
    }

    override fun onViewRecycled() {
        exoPlayer.apply {
            // Clearing media and removing the listener keeps a recycled holder from reacting to a
            // player that may be reused elsewhere.
            clearMediaItems()
            removeListener(playerListener)
        }
        // Unbinds the view so the player no longer renders into a recycled layout.
        binding.video.player = null
    }

    companion object {
        fun getViewHolder(parent: ViewGroup, onClosePressed: () -> Unit): PremiumSummaryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.premium_category_summary, parent, false)
            return PremiumSummaryViewHolder(view, onClosePressed)
        }
    }
}
