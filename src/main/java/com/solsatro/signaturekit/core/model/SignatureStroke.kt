package com.solsatro.signaturekit.core.model

/** One stroke: its points in drawing order. */
data class SignatureStroke(val points: List<SignaturePoint>)
