// Stand-in for the Nutrient/PSPDFKit SDK toolbar grouping preset (com.pspdfkit.ui.toolbar.grouping.presets; no
// registry serves the SDK): a group id and the toolbar item ids it gathers.
package com.pspdfkit.ui.toolbar.grouping.presets

import androidx.annotation.IdRes

class MenuItem(@IdRes val groupId: Int, val itemIds: IntArray)
