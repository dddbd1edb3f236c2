/*
 * Same wrapper as EntryContentKey1: any entry maps to its defaultContentKey.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import androidx.navigation3.runtime.defaultContentKey

private val EntryContentKey2: (Any) -> Any = { defaultContentKey(it) }
