/*
 * Gives the next-to-last element, or null below two items; [a, b, c] yields b.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

fun <T> List<T>.secondLastOrNull(): T? = if (this.size >= 2) this[this.size - 2] else null
