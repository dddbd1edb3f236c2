/*
 * Parcelable version holder; Gson fills version from the JSON key "version_android".
 */
package com.android.ilovepdf.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class VersionModel(@SerializedName("version_android") val version: String) : Parcelable
