/*
 * Lists a fixed set of screens as singleton objects, each holding its own lowercase snake_case
 * string in name. Because the class is sealed, a when over AppScreen can cover every case without
 * an else branch.
 */
package com.mobile.ilovepdfanalytics.sender

/**
 * Each object passes a different string to name, so adding a screen means adding a data object
 * with a new string.
 */
sealed class AppScreen(val name: String) {
    data object Home : AppScreen("home")
    data object FileExplorer : AppScreen("file_explorer")
    data object CloudFileExplorer : AppScreen("cloud_file_explorer")
    data object FileLandingExplorer : AppScreen("file_landing_explorer")
    data object Tools : AppScreen("tools")
    data object Premium : AppScreen("premium")
    data object Login : AppScreen("login")
    data object ProfileDialog : AppScreen("profile_dialog")
    data object Settings : AppScreen("settings")
    data object Scanner : AppScreen("scanner")
    data object CropPdf : AppScreen("crop_pdf")
    data object CreatePdf : AppScreen("create_pdf")
    data object Bin : AppScreen("bin")
    data object ImageViewer : AppScreen("image_viewer")
    data object PDFReader : AppScreen("pdf_reader")
    data object External : AppScreen("external")
    data object Unknown : AppScreen("unknown")
}
