package com.solsatro.signaturekit.draw.ui

import kotlinx.serialization.Serializable

/**
 * Navigation route for the saved signatures screen.
 */
@Serializable
internal data object SavedSignaturesRoute
