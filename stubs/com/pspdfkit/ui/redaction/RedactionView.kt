// Stand-in for the Nutrient/PSPDFKit SDK view com.pspdfkit.ui.redaction.RedactionView (no registry serves the SDK): a plain,
// empty view for the app's layouts.
package com.pspdfkit.ui.redaction

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RedactionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
