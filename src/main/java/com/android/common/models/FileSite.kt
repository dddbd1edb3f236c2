/*
 * Holds a site's identifier, display name and description as plain strings.
 */
package com.android.common.models

data class FileSite(
  val id: String,
  val name: String,
  val description: String,
)
