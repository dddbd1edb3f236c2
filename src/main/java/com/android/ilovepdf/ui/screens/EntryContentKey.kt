/*
 * A content-key function that delegates every navigation entry to Navigation 3's
 * defaultContentKey.
 */
package com.android.ilovepdf.ui.screens

import androidx.navigation3.runtime.defaultContentKey

private val EntryContentKey: (Any) -> Any = { entry -> defaultContentKey(entry) }
