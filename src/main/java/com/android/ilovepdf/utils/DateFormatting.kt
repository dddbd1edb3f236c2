package com.android.ilovepdf.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** This date written with the [SimpleDateFormat] pattern [format], in the default locale. */
fun Date.toStringFormatted(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)
