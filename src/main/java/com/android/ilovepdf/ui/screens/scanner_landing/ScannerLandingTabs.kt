/*
 * Serializable, argument-free navigation key for the scanner landing tabs destination.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

@Serializable
data object ScannerLandingTabs : NavKey
