/*
 * Parcelable progress for one upload, keyed by path; failed is nullable and defaults to false.
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadProgress(val path: String, val progress: Int, val failed: Boolean? = false) : Parcelable
