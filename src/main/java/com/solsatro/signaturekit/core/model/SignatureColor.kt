package com.solsatro.signaturekit.core.model

/** Named ink color. */
enum class SignatureColor { BLACK, BLUE, GRAY }
