package com.solsatro.signaturekit.core.model

/** One point of a stroke, as drawn or after normalizing. */
data class SignaturePoint(val x: Float, val y: Float)
