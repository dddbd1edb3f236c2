// Stand-in for the Nutrient/PSPDFKit SDK view com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout (no registry serves the SDK): a plain,
// empty view for the app's layouts.
package com.pspdfkit.ui.inspector

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PropertyInspectorCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
