/*
 * Wraps defaultContentKey as a function from any entry to its content key.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.navigation3.runtime.defaultContentKey

private val EntryContentKey1: (Any) -> Any = { defaultContentKey(it) }
