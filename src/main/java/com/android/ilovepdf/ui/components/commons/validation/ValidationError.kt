package com.android.ilovepdf.ui.components.commons.validation

/**
 * @param property Nombre del campo que lanza el error
 * @param message Nombre del mensage a mostrar (como un R.string)
 * @param args Parametros que requiere el mensage a mostrar
 * */
data class ValidationError(
    val property: String = "",
    val message: Int,
    val args: List<Any> = listOf()
)
