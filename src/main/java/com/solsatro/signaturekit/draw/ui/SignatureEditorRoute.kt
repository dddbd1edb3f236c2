package com.solsatro.signaturekit.draw.ui

import kotlinx.serialization.Serializable

/** Destino/ruta del editor. */
@Serializable
data object SignatureEditorRoute
