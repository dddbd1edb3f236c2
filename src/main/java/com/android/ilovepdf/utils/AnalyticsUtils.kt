/*
 * Converts app-side values (tools, premium entry points, navigation origins, cloud types, sort
 * orders, purchase cancel reasons, login types) into the analytics library's AppReferrer,
 * AppScreen and UserAction types, and builds EventsExtraParams for tool-processing events. Most
 * functions are standalone mappings with no shared state. getExtraParams is the exception: it
 * serializes the tool params through ParamsToString and checks whether all input files share one
 * parent directory. Some mappings nest, since getAppRefererForPremium and mapAppFromToAppReferrer
 * both hand tool cases to mapToolsToAnalyticReferrer. Inputs with no match fall back to a value
 * such as LandingBanner, Unknown or Mail rather than failing.
 */
package com.android.ilovepdf.utils

import com.android.common.billing.PurchaseEvent
import com.android.common.models.CloudType
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.ui.model.PDFReaderSettings
import com.google.gson.Gson
import com.solsatro.ilovepdfsdk.params.Params
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.UserAction
import java.io.File

/**
 * A non-null tool takes priority over from, so a call with both Tools.Merge and SETTINGS_BANNER
 * reports Merge. When both are null, the referrer is LandingBanner.
 */
fun getAppRefererForPremium(tool: Tools?, from: PremiumFrom?): AppReferrer {
    return when {
        tool != null -> mapToolsToAnalyticReferrer(tool)
        from != null -> mapPremiumFromToAnalyticReferrer(from)
        else -> AppReferrer.LandingBanner
    }
}

/**
 * Only the settings banner maps to the Settings screen, and every other entry point reports the
 * Premium screen.
 */
fun mapPremiumFromToAnalyticScreen(from: PremiumFrom): AppScreen = when (from) {
    PremiumFrom.SETTINGS_BANNER -> AppScreen.Settings
    else -> AppScreen.Premium
}

/**
 * The when has no else branch, so adding a Tools value breaks compilation until it gets a referrer
 * here.
 */
fun mapToolsToAnalyticReferrer(tool: Tools): AppReferrer = when (tool) {
    Tools.CreatePdf -> AppReferrer.CreatePdf
    Tools.Merge -> AppReferrer.Merge
    Tools.PageNumbers -> AppReferrer.PageNumbers
    Tools.Split -> AppReferrer.Split
    Tools.Sign -> AppReferrer.Sign
    Tools.Compress -> AppReferrer.Compress
    Tools.CompressImage -> AppReferrer.CompressImage
    Tools.PdfToPowerpoint -> AppReferrer.PdfToPowerpoint
    Tools.PdfToWord -> AppReferrer.PdfToWord
    Tools.PdfToExcel -> AppReferrer.PdfToExcel
    Tools.PdfToImage -> AppReferrer.PdfToImage
    Tools.PowerpointToPdf -> AppReferrer.PowerpointToPdf
    Tools.Unlock -> AppReferrer.Unlock
    Tools.Protect -> AppReferrer.Protect
    Tools.Ocr -> AppReferrer.Ocr
    Tools.OcrPdf -> AppReferrer.OcrPdf
    Tools.Organize -> AppReferrer.Organize
    Tools.WordToPdf -> AppReferrer.WordToPdf
    Tools.Watermark -> AppReferrer.Watermark
    Tools.ConvertToJpg -> AppReferrer.ConvertToJpg
    Tools.ResizeImage -> AppReferrer.ResizeImage
    Tools.ConvertFromJpg -> AppReferrer.ConvertFromJpg
    Tools.Rotate -> AppReferrer.Rotate
    Tools.RepairPdf -> AppReferrer.RepairPdf
    Tools.ImageToPdf -> AppReferrer.ImageToPdf
    Tools.ExcelToPdf -> AppReferrer.ExcelToPdf
    Tools.Annotate -> AppReferrer.Annotate
    Tools.CropPdf -> AppReferrer.CropPdf
    Tools.PdfA -> AppReferrer.PdfA
}

/**
 * SCANNER and SCANNER_DETAIL both report Scanner, and CREATE_PDF reuses the CreatePdf referrer
 * that Tools.CreatePdf also produces. Any value not listed falls back to LandingBanner.
 */
fun mapPremiumFromToAnalyticReferrer(from: PremiumFrom): AppReferrer = when (from) {
    PremiumFrom.SETTINGS_BANNER -> AppReferrer.SettingsBanner
    PremiumFrom.TABLET_SIDE_MENU -> AppReferrer.TabletSideMenu
    PremiumFrom.SCANNER -> AppReferrer.Scanner
    PremiumFrom.PREMIUM_BOTTOM_SHEET -> AppReferrer.PremiumBottomSheet
    PremiumFrom.CREATE_PDF -> AppReferrer.CreatePdf
    PremiumFrom.CLOUD_STORAGE -> AppReferrer.CloudStorage
    PremiumFrom.OCR_PDF -> AppReferrer.OcrPdf
    PremiumFrom.TRUE_EDIT -> AppReferrer.TrueEdit
    PremiumFrom.REDACTION -> AppReferrer.Redaction
    PremiumFrom.SCANNER_DETAIL -> AppReferrer.Scanner
    PremiumFrom.CTA -> AppReferrer.Cta
    PremiumFrom.READER_VIEW_MODE -> AppReferrer.ReaderViewMode
    PremiumFrom.SPLIT_BY_SIZE -> AppReferrer.SplitBySize
    PremiumFrom.PDF_TO_IMAGE_QUALITY -> AppReferrer.PdfToImageQuality
    PremiumFrom.PDF_A_CONFIGURATION -> AppReferrer.PdfAConfiguration
    PremiumFrom.CROP_PDF_CONFIGURATION -> AppReferrer.CropPdfConfiguration
    else -> AppReferrer.LandingBanner
}

/**
 * Only params is required. Every other argument defaults to null and is passed through unchanged,
 * so callers supply just the metrics they measured.
 */
fun getExtraParams(
    params: Params,
    exception: String? = null,
    errorCode: Int? = null,
    inputSize: Long? = null,
    outputSize: Long? = null,
    processTime: Long? = null,
    fileNameException: String? = null,
    tools: List<String>? = null,
): EventsExtraParams {
    // multipleFolders negates the same-folder check, so an empty file list reports multipleFolders
    // = true together with numberOfFiles = 0.
    return EventsExtraParams(
        toolParams = ParamsToString.paramsToString(params),
        multipleFolders = !arePathsInSameFolder(params.filePaths),
        numberOfFiles = params.filePaths.size,
        inputSize = inputSize,
        outputSize = outputSize,
        processTime = processTime,
        exception = exception,
        errorCode = errorCode,
        fileNameException = fileNameException,
        tools = tools,
    )
}

/**
 * Compares the File.parent strings exactly as given, with no normalization. For example, /a/x.pdf
 * and /a/y.pdf share /a, while /a/x.pdf and /b/y.pdf do not.
 */
private fun arePathsInSameFolder(paths: List<String>): Boolean {
    if (paths.isEmpty()) return false

    // A bare file name such as x.pdf has a null parent, which also makes the result false.
    val firstParent = paths.firstOrNull()?.let { File(it).parent } ?: return false

    // The first path is included in the check and always matches itself, so a single path returns
    // true.
    return paths.all { File(it).parent == firstParent }
}

/**
 * Several origin keys collapse into one referrer: toolsLanding, all_tools and tools all report
 * Tools. Unrecognized strings, including differently cased ones, report Unknown.
 */
fun mapFromToReferral(from: String): AppReferrer {
    return when (from) {
        "explorer" -> AppReferrer.FileExplorer
        "toolsLanding" -> AppReferrer.Tools
        "favorite_tools" -> AppReferrer.FavoriteTools
        "scannerLanding" -> AppReferrer.ScannerLanding
        "scannerPageEnhancement" -> AppReferrer.ScanPageEnhancement
        "all_tools" -> AppReferrer.Tools
        "scannerDocument" -> AppReferrer.ScannerDocument
        "cta" -> AppReferrer.Cta
        "menu" -> AppReferrer.Menu
        "tools" -> AppReferrer.Tools
        "widgets" -> AppReferrer.Widget
        "recent_tools" -> AppReferrer.RecentTools
        else -> AppReferrer.Unknown
    }
}

/**
 * Covers fewer keys than mapFromToReferral. The three scanner keys share the Scanner screen, while
 * keys such as cta, menu or widgets fall to Unknown.
 */
fun mapFromToScreen(from: String): AppScreen {
    return when (from) {
        "explorer" -> AppScreen.FileExplorer
        "toolsLanding" -> AppScreen.Tools
        "scannerLanding" -> AppScreen.Scanner
        "scannerPageEnhancement" -> AppScreen.Scanner
        "scannerDocument" -> AppScreen.Scanner
        "tools" -> AppScreen.Tools
        else -> AppScreen.Unknown
    }
}

/**
 * There is no else branch, so a new CloudType must be mapped here before the code compiles.
 */
fun mapCloudTypeToReferral(cloudType: CloudType): AppReferrer = when (cloudType) {
    CloudType.Drive -> AppReferrer.Drive
    CloudType.Dropbox -> AppReferrer.Dropbox
    CloudType.OneDrive -> AppReferrer.OneDrive
    CloudType.SharePoint -> AppReferrer.SharePoint
}

/**
 * Any criterion other than name A to Z, name Z to A and newest reports Oldest.
 */
fun getSortTypeForAnalytics(orderCriteria: OrderCriteria): UserAction.SortClick.SortType = when (orderCriteria) {
    OrderCriteria.OrderByName -> UserAction.SortClick.SortType.AlphabeticalAsc
    OrderCriteria.OrderByNameZA -> UserAction.SortClick.SortType.AlphabeticalDesc
    OrderCriteria.OrderByNewest -> UserAction.SortClick.SortType.Newest
    else -> UserAction.SortClick.SortType.Oldest
}

/**
 * Exhaustive over the six cancel reasons with no fallback, so every reason gets its own referrer.
 */
fun mapCancelReasonToAppReferrer(cancelReason: PurchaseEvent.PurchaseCanceled.CancelReason): AppReferrer =
    when (cancelReason) {
        PurchaseEvent.PurchaseCanceled.CancelReason.CANCEL -> AppReferrer.PurchaseUserCancel
        PurchaseEvent.PurchaseCanceled.CancelReason.ERROR -> AppReferrer.PurchaseError
        PurchaseEvent.PurchaseCanceled.CancelReason.PRODUCT_OWNED -> AppReferrer.PurchaseProductOwned
        PurchaseEvent.PurchaseCanceled.CancelReason.UNKNOWN -> AppReferrer.PurchaseUnknownError
        PurchaseEvent.PurchaseCanceled.CancelReason.NETWORK_ERROR -> AppReferrer.PurchaseNetworkError
        PurchaseEvent.PurchaseCanceled.CancelReason.DEVELOPER_ERROR -> AppReferrer.PurchaseDeveloperError
    }

/**
 * External origins carry their own referrer string, with "unknown external" used when it is null.
 * Tool origins reuse the tool mapping so they match the referrers used for premium events.
 */
fun mapAppFromToAppReferrer(appFrom: AppFrom): AppReferrer = when (appFrom) {
    is AppFrom.Bin -> AppReferrer.Bin
    is AppFrom.CloudFileExplorer -> AppReferrer.CloudFileExplorer
    is AppFrom.CreatePdf -> AppReferrer.CreatePdf
    is AppFrom.External -> AppReferrer.ExtraAppReferrer(appFrom.referrer ?: "unknown external")
    is AppFrom.FilesExplorer -> AppReferrer.FileExplorer
    is AppFrom.Home -> AppReferrer.Home
    is AppFrom.Scan -> AppReferrer.Scan
    is AppFrom.Search -> AppReferrer.Search
    is AppFrom.Tool -> mapToolsToAnalyticReferrer(appFrom.tool)
    is AppFrom.Unknown -> AppReferrer.Unknown
}

/**
 * Serializes the reader settings to JSON with a new Gson instance each call. Any exception thrown
 * during serialization yields null instead of propagating.
 */
fun mapSettingsToExtras(pdfSetting: PDFReaderSettings): String? {
    return try {
        Gson().toJson(pdfSetting)
    } catch (e: Exception) {
        null
    }
}

/**
 * Email and any login type not listed both report Mail.
 */
fun mapLoginType(loginType: LogInViewModel.LoginType): UserAction.Login.Type {
    return when (loginType) {
        LogInViewModel.LoginType.Facebook -> UserAction.Login.Type.Facebook
        LogInViewModel.LoginType.Google -> UserAction.Login.Type.Google
        LogInViewModel.LoginType.SSO -> UserAction.Login.Type.SSO
        LogInViewModel.LoginType.Email -> UserAction.Login.Type.Mail
        else -> UserAction.Login.Type.Mail
    }
}
