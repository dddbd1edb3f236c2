package com.android.ilovepdf.ui.screens

// Default content type for list items: always null.
val NullItemFunction: (Any?) -> Any? = { null }
