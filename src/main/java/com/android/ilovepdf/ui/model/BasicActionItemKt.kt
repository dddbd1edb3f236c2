/*
 * Builds fixed action lists: cloud has CreateFolder only, local adds CreatePDF.
 */
@file:JvmName("BasicActionItemKt")

package com.android.ilovepdf.ui.model

fun getCloudFileManagerBasicActions(): List<CreateFolder> = listOf(CreateFolder)

fun getLocalFileManagerBasicActions(): List<BasicActionItem> = listOf(CreateFolder, CreatePDF)
