/*
 * Defines a closed set of file locations, each holding the matching ExtraValues string in name.
 * Because the set is closed, a when over it can be exhaustive.
 */
package com.mobile.ilovepdfanalytics.sender

/**
 * The name property differs from toString: SDCard.name is "sd_card", while the data object prints
 * as "SDCard".
 */
sealed class FileExplorerType(val name: String) {
    data object Internal : FileExplorerType(ExtraValues.INTERNAL)
    data object ILovePDF : FileExplorerType(ExtraValues.I_LOVE_PDF)
    data object SDCard : FileExplorerType(ExtraValues.SD_CARD)
    data object Download : FileExplorerType(ExtraValues.DOWNLOAD)
    data object BinStorage : FileExplorerType(ExtraValues.BIN_STORAGE)
    data object Drive : FileExplorerType(ExtraValues.DRIVE)
    data object Dropbox : FileExplorerType(ExtraValues.DROPBOX)
    data object OneDrive : FileExplorerType(ExtraValues.ONEDRIVE)
    data object SharePoint : FileExplorerType(ExtraValues.SHARE_POINT)
    data object Processed : FileExplorerType(ExtraValues.PROCESSED)
}
