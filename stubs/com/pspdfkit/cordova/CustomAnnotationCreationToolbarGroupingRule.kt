// Stand-in for the PSPDFKit Cordova plugin's toolbar grouping rule (com.pspdfkit.cordova; no registry serves the
// plugin). The toolbar stand-in shows its items ungrouped, so the rule carries no presets.
package com.pspdfkit.cordova

import android.content.Context
import com.pspdfkit.ui.toolbar.MenuItemGroupingRule

class CustomAnnotationCreationToolbarGroupingRule(context: Context) : MenuItemGroupingRule
