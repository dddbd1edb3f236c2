// Stand-in for the Nutrient/PSPDFKit SDK view com.pspdfkit.ui.audio.AudioView (no registry serves the SDK): a plain,
// empty view for the app's layouts.
package com.pspdfkit.ui.audio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
