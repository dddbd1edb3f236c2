/*
 * Describes the inputs for updating one cloud file from a local path, as a sealed hierarchy with
 * one data class per storage service. Every variant carries fileId, localFilePath, fileName and
 * ownerId, so a `when` over the type can be exhaustive.
 */
package com.android.common.models

sealed class CloudUpdateParams {
  abstract val fileId: String
  abstract val localFilePath: String
  abstract val fileName: String
  abstract val ownerId: String

  data class Drive(
    override val fileId: String,
    override val localFilePath: String,
    override val fileName: String,
    override val ownerId: String) : CloudUpdateParams()

  /**
   * Adds overrideValue between localFilePath and fileName, so positional construction must follow
   * this order.
   */
  data class Dropbox(
    override val fileId: String,
    override val localFilePath: String,
    val overrideValue: String,
    override val fileName: String,
    override val ownerId: String) : CloudUpdateParams()

  data class OneDrive(
    override val fileId: String,
    override val localFilePath: String,
    override val fileName: String,
    override val ownerId: String) : CloudUpdateParams()

  /**
   * siteId is last, after ownerId, unlike Dropbox's extra field.
   */
  data class SharePoint(
    override val fileId: String,
    override val localFilePath: String,
    override val fileName: String,
    override val ownerId: String,
    val siteId: String) : CloudUpdateParams()

}
