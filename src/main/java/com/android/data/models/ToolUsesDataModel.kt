package com.android.data.models

/** Modelo local para el contador de usos de herramientas. */
data class ToolUsesDataModel(
    val maxUses: Int,
    val timesUsed: Int,
)
