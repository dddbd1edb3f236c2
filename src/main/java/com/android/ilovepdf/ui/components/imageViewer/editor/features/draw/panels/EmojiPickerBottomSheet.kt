/*
 * Shows a Material bottom-sheet dialog holding an emoji picker, controlled from Compose.
 * EmojiPickerBottomSheet creates, shows and tears down the dialog inside a DisposableEffect.
 * buildEmojiPickerContentView assembles the View tree for the dialog: a drag handle, a title, a
 * card previewing the current emoji, and the picker grid. Picking an emoji passes it to the
 * callback and closes the dialog, and any dismissal reaches onDismissRequest.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.emoji2.emojipicker.EmojiPickerView
import com.android.ilovepdf.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.math.roundToInt

/**
 * Emits no UI itself and must stay in composition while the sheet should be visible, because
 * leaving composition dismisses the dialog.
 */
@Composable
fun EmojiPickerBottomSheet(
	currentEmoji: String,
	onDismissRequest: () -> Unit,
	onEmojiPicked: (String) -> Unit,
) {
	val context = LocalContext.current
	// Callbacks and emoji are held in updated states so the dialog's listeners call the latest
	// lambdas without restarting the effect.
	val dismissRequestState = rememberUpdatedState(onDismissRequest)
	val emojiPickedState = rememberUpdatedState(onEmojiPicked)
	val currentEmojiState = rememberUpdatedState(currentEmoji)

	// Keyed on the emoji value, so a new currentEmoji disposes this dialog and shows a fresh one
	// with the updated preview.
	DisposableEffect(context, currentEmojiState.value) {
		val themedActivity = ContextThemeWrapper(
			context,
			R.style.ThemeOverlay_Material3_Dark,
		)
		val dialog = BottomSheetDialog(themedActivity)
		// A blank or whitespace-only emoji is replaced in the preview by a default face.
		val resolvedEmoji = currentEmojiState.value.ifBlank { "🙂" }

		val contentView = buildEmojiPickerContentView(
			context = themedActivity,
			currentEmoji = resolvedEmoji,
			onEmojiPicked = { emoji ->
				emojiPickedState.value(emoji)
				if (dialog.isShowing) {
					dialog.dismiss()
				}
			},
		)

		dialog.setContentView(contentView)
		dialog.setCancelable(true)
		dialog.setCanceledOnTouchOutside(true)

		// Round the sheet's top corners, let it fill the screen height and open half expanded.
		dialog.setOnShowListener {
			val bottomSheet = dialog.findViewById<FrameLayout>(
				com.google.android.material.R.id.design_bottom_sheet,
			)
			// The container is styled only if the Material layout provides it, but the behaviour
			// settings below apply either way.
			if (bottomSheet != null) {
				val backgroundColor = MaterialColors.getColor(
					themedActivity,
					com.google.android.material.R.attr.colorSurface,
					0xFF121212.toInt(),
				)
				val shapeAppearance = ShapeAppearanceModel.builder()
					.setTopLeftCornerSize(themedActivity.dpF(28))
					.setTopRightCornerSize(themedActivity.dpF(28))
					.build()
				val bg = MaterialShapeDrawable(shapeAppearance).apply {
					fillColor = ColorStateList.valueOf(backgroundColor)
					initializeElevationOverlay(themedActivity)
					elevation = themedActivity.dpF(8)
				}
				// The container's own colour is cleared so only the rounded shape drawable shows
				// behind the content.
				bottomSheet.setBackgroundColor(Color.TRANSPARENT)
				bottomSheet.background = bg
				// A full-height container lets the half-expanded stop be a share of the whole
				// parent height rather than of the content height.
				bottomSheet.layoutParams = bottomSheet.layoutParams.also {
					it.height = ViewGroup.LayoutParams.MATCH_PARENT
				}
				bottomSheet.requestLayout()
			}
			dialog.behavior.apply {
				// With fit-to-contents off, the sheet gets a half-expanded stop at 0.58 of the
				// parent height and opens there.
				isFitToContents = false
				skipCollapsed = false
				halfExpandedRatio = 0.58f
				state = BottomSheetBehavior.STATE_HALF_EXPANDED
			}
		}

		dialog.setOnDismissListener {
			dismissRequestState.value()
		}
		dialog.show()

		onDispose {
			// The listener is removed first so that dismissing during disposal does not call
			// onDismissRequest.
			dialog.setOnDismissListener(null)
			if (dialog.isShowing) {
				dialog.dismiss()
			}
		}
	}
}

/**
 * The root column is sized to 90% of the screen height, so a 2000 px tall display gives 1800 px.
 */
private fun buildEmojiPickerContentView(
	context: Context,
	currentEmoji: String,
	onEmojiPicked: (String) -> Unit,
): View {
	val onSurfaceColor = MaterialColors.getColor(
		context,
		com.google.android.material.R.attr.colorOnSurface,
		Color.WHITE,
	)
	// Card and handle reuse the on-surface colour with alpha 20 and 70 on the 0–255 scale, which
	// makes them faint tints.
	val cardColor = ColorUtils.setAlphaComponent(onSurfaceColor, 20)
	val handleColor = ColorUtils.setAlphaComponent(onSurfaceColor, 70)
	val screenHeight = context.resources.displayMetrics.heightPixels

	val root = LinearLayout(context).apply {
		orientation = LinearLayout.VERTICAL
		layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			(screenHeight * 0.90f).roundToInt(),
		)
		setPadding(context.dp(16), context.dp(8), context.dp(16), context.dp(16))
	}

	val handle = View(context).apply {
		background = GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE
			cornerRadius = context.dp(2).toFloat()
			setColor(handleColor)
		}
		layoutParams = FrameLayout.LayoutParams(
			context.dp(32),
			context.dp(4),
			Gravity.CENTER,
		)
	}
	val handleContainer = FrameLayout(context).apply {
		layoutParams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		).apply { bottomMargin = context.dp(8) }
		addView(handle)
	}

	val title = AppCompatTextView(context).apply {
		setText(R.string.img_viewer_brush_select_emoji)
		setTextColor(onSurfaceColor)
		textSize = 20f
		setTypeface(typeface, Typeface.BOLD)
	}

	val infoCard = LinearLayout(context).apply {
		orientation = LinearLayout.VERTICAL
		gravity = Gravity.CENTER
		background = GradientDrawable().apply {
			shape = GradientDrawable.RECTANGLE
			cornerRadius = context.dp(12).toFloat()
			setColor(cardColor)
		}
		setPadding(context.dp(12), context.dp(12), context.dp(12), context.dp(12))
		layoutParams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		).apply {
			topMargin = context.dp(12)
			bottomMargin = context.dp(12)
		}
	}
	val currentEmojiView = AppCompatTextView(context).apply {
		text = currentEmoji
		gravity = Gravity.CENTER
		textSize = 40f
	}
	val currentLabel = AppCompatTextView(context).apply {
		setText(R.string.img_viewer_brush_current_emoji)
		gravity = Gravity.CENTER
		setTextColor(ColorUtils.setAlphaComponent(onSurfaceColor, 180))
		textSize = 12f
	}
	infoCard.addView(
		currentEmojiView,
		LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		),
	)
	infoCard.addView(
		currentLabel,
		LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		),
	)

	val picker = EmojiPickerView(context).apply {
		emojiGridColumns = 8
		emojiGridRows = 6.5f
		overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
		// Nested scrolling lets drags inside the grid coordinate with the bottom sheet's own drag
		// handling.
		ViewCompat.setNestedScrollingEnabled(this, true)
		setOnEmojiPickedListener { onEmojiPicked(it.emoji) }
	}

	root.addView(handleContainer)
	root.addView(
		title,
		LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT,
		),
	)
	root.addView(infoCard)
	// Zero height with weight 1 makes the picker fill the vertical space left after the handle,
	// title and card.
	root.addView(
		picker,
		LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			0,
			1f,
		),
	)

	return root
}

/**
 * Rounds to whole pixels, so at density 2.625, dp(16) gives 42 px.
 */
private fun Context.dp(value: Int): Int {
	return (value * resources.displayMetrics.density).roundToInt()
}

/**
 * Unrounded variant for corner sizes and elevation, so at density 2.625, dpF(28) is 73.5 px.
 */
private fun Context.dpF(value: Int): Float {
	return value * resources.displayMetrics.density
}
