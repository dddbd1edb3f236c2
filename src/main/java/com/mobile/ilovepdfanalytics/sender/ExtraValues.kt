/*
 * Holds the fixed strings used as event extra values, loosely grouped by theme: on/off switches,
 * light and dark themes, sort orders, storage places, sign-in providers, billing periods and
 * aspect ratios. FileExplorerType takes its names from several of these. Changing a string here
 * therefore also changes what those objects carry in their name.
 */
package com.mobile.ilovepdfanalytics.sender

object ExtraValues {

    /**
     * Mixed case, unlike most values here. Any comparison against it is case-sensitive.
     */
    const val I_LOVE_PDF = "iLovePDF"

    const val ON = "on"
    const val OFF = "off"

    //LIGHT-DARK
    const val LIGHT = "light"
    const val DARK = "dark"

    const val LOGIN = "login"
    const val CONTACT = "contact"

    const val SUGGESTION = "suggestion"
    const val CUSTOM = "custom"


    const val ALPHABETICAL_ASC = "alphabetical_asc"
    const val ALPHABETICAL_DESC = "alphabetical_desc"
    const val OLDEST = "oldest"
    const val NEWEST = "newest"
    const val SIZE_ASC = "size_asc"
    const val SIZE_DESC = "size_desc"

    const val LEFT = "left"
    const val RIGHT = "right"

    const val FOLDER = "folder"
    const val PDF = "pdf"
    const val IMAGE = "image"
    const val ORIGINAL = "original"
    const val PROCESSED = "processed"

    const val LOCAL = "local"
    const val INTERNAL = "internal"
    const val SD_CARD = "sd_card"
    const val BIN_STORAGE = "bin_storage"
    const val DOWNLOAD = "download"

    const val GOOGLE = "google"
    const val DROPBOX = "dropbox"
    const val FACEBOOK = "facebook"
    /**
     * Upper case, unlike the other sign-in providers such as "google".
     */
    const val SSO = "SSO"
    /**
     * The value reverses the constant's word order: "profile_show", not "show_profile".
     */
    const val SHOW_PROFILE = "profile_show"

    const val DOWNLOADED = "downloaded"
    const val OPENED = "opened"
    const val CAMERA = "camera"
    const val GALLERY = "gallery"
    const val GRID = "grid"
    const val LIST = "list"

    const val CENTER = "center"

    const val REPORT = "report"
    const val ONEDRIVE = "onedrive"
    const val SHARE_POINT = "sharepoint"
    const val CLOUD = "cloud"
    const val DRIVE = "drive"
    const val DELETE = "delete"

    const val MONTHLY = "monthly"
    const val YEARLY = "yearly"

    /******************
     * Unknown
     ******************/
    const val UNKNOWN = "unknown"

    const val DISABLED = "disabled"
    const val ENABLED = "enabled"

    /**
     * Ratios keep the colon form, such as "16:9", rather than a computed number.
     */
    const val RATIO_1_1 = "1:1"
    const val RATIO_3_4 = "3:4"
    const val RATIO_4_3 = "4:3"
    const val RATIO_9_16 = "9:16"
    const val RATIO_16_9 = "16:9"
}
