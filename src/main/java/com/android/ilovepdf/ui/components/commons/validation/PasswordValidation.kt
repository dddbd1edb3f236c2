/*
 * Declares a marker annotation for properties that is kept at runtime, so reflection can read it.
 */
package com.android.ilovepdf.ui.components.commons.validation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class PasswordValidation
