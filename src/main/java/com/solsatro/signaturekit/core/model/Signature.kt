/*
 * Holds one saved signature: its strokes, ink color and creation time.
 */
package com.solsatro.signaturekit.core.model

data class Signature(
    val id: String,
    val strokes: List<SignatureStroke>,
    val color: SignatureColor,
    val createdAt: Long,
)
