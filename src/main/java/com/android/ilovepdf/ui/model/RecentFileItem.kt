package com.android.ilovepdf.ui.model

/**
 * Sealed, so implementations must sit in this module and package.
 */
sealed interface RecentFileItem
