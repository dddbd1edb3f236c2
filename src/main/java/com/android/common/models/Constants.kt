/*
 * Holds a shared top-level constant for the empty string.
 */
package com.android.common.models

const val EMPTY_STRING = ""
