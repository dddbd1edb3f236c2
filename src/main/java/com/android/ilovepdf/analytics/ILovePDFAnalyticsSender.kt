/*
 * Turns app interactions into named analytics events. Each override builds a map of string
 * parameters, sends it to analyticsManager, and in most cases writes a matching line to
 * ILovePDFFileLogger under a LogTypes category. Tools values are turned into strings by
 * analyticsValuesManager.getValueByTool, and cloud providers by the private getCloudType, so event
 * payloads hold plain strings rather than enums. Ints and Booleans are converted with toString
 * before they go into a map. The class keeps no mutable state, so calls are independent and may
 * come in any order.
 */
package com.android.ilovepdf.analytics

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes

/**
 * When a method does both, the analytics event is sent before the file-log line is written.
 */
class ILovePDFAnalyticsSender(
    private val analyticsManager: AnalyticsManager,
    private val analyticsValuesManager: AnalyticsValuesManager,
) : AnalyticsSender {

    companion object {
        /**
         * Parameter key shared by the five events that report a cloud provider, so they all name
         * it the same way.
         */
        private const val CLOUD_TYPE = "cloud_type"
        private const val ILOVE_PDF_SCANNER_REGEX =
            "^https://ws([1-9]|[1-9][0-9]{1,2}).ilovepdf.com/link"
    }

    /**
     * The "from" value is passed through unchanged. Only the tool name is translated.
     */
    override fun sendToolConfigurationEvent(tool: Tools, from: String) {
        val toolName = analyticsValuesManager.getValueByTool(tool)
        val params = mapOf("tool_name" to toolName, "from" to from)
        analyticsManager.logEvent("tool_configuration", params)
        ILovePDFFileLogger.postLog(LogTypes.Tools, "tool_configuration with params: $params")
    }

    /**
     * The status string is sent exactly as the caller gives it. No set of allowed values is
     * checked here.
     */
    override fun sendToolProcess(tool: Tools, status: String) {
        val toolName = analyticsValuesManager.getValueByTool(tool)
        val params = mapOf("tool_name" to toolName, "status" to status)
        analyticsManager.logEvent("tool_process", params)
        ILovePDFFileLogger.postLog(LogTypes.Tools, "tool_process with params: $params")
    }

    override fun sendProcessError(tool: Tools) {
        val toolName = analyticsValuesManager.getValueByTool(tool)
        val params = mapOf("tool_name" to toolName)
        analyticsManager.logEvent("process_error", params)
        ILovePDFFileLogger.postLog(LogTypes.Tools, "process_error with params: $params")
    }

    /**
     * Both premium overloads send the same "premium" event with the "from_tool" key. This one gets
     * the value from analyticsValuesManager, and the PremiumFrom overload uses the enum's own
     * string.
     */
    override fun sendPremiumEvent(tool: Tools) {
        val toolName = analyticsValuesManager.getValueByTool(tool)
        val params = mapOf("from_tool" to toolName)
        analyticsManager.logEvent("premium", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium with params: $params")
    }

    override fun sendPremiumEvent(premiumFrom: PremiumFrom) {
        val params = mapOf("from_tool" to premiumFrom.from)
        analyticsManager.logEvent("premium", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium with params: $params")
    }

    /**
     * Hardcodes "scanner", the same value as PremiumFrom.SCANNER.from, so the result matches
     * sendPremiumEvent(PremiumFrom.SCANNER).
     */
    override fun sendPremiumFromScannerEvent() {
        val params = mapOf("from_tool" to "scanner")
        analyticsManager.logEvent("premium", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium with params: $params")
    }

    override fun sendScanEvent() {
        analyticsManager.logEvent("scan")
        ILovePDFFileLogger.postLog(LogTypes.Scanner, "scan")
    }

    /**
     * Same parameter key and log category as the image viewer event. Only the event name tells the
     * two viewers apart.
     */
    override fun sendPdfViewerActionEvent(action: AnalyticsSender.ViewerAction) {
        val params = mapOf("toolbar_action" to action.action)
        analyticsManager.logEvent("pdf_viewer_toolbar", params)
        ILovePDFFileLogger.postLog(LogTypes.Viewer, "pdf_viewer_toolbar with params: $params")
    }

    override fun sendImageViewerActionEvent(action: AnalyticsSender.ViewerAction) {
        val params = mapOf("toolbar_action" to action.action)
        analyticsManager.logEvent("image_viewer_toolbar", params)
        ILovePDFFileLogger.postLog(LogTypes.Viewer, "image_viewer_toolbar with params: $params")
    }

    override fun sendAddFavoriteEvent(from: String) {
        val params = mapOf("from" to from)
        analyticsManager.logEvent("add_favorite", params)
        ILovePDFFileLogger.postLog(LogTypes.Files, "add_favorite with params: $params")
    }

    /**
     * Unlike the "premium" event, premium_done puts the source under the key "from" rather than
     * "from_tool".
     */
    override fun sendPremiumDoneEvent(tool: Tools) {
        val from = analyticsValuesManager.getValueByTool(tool)
        val params = mapOf("from" to from)
        analyticsManager.logEvent("premium_done", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_done with params: $params")
    }

    override fun sendPremiumDoneEvent(from: PremiumFrom) {
        val params = mapOf("from" to from.from)
        analyticsManager.logEvent("premium_done", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_done with params: $params")
    }

    override fun sendOnAppLanguageChanged(selectedLanguage: String) {
        val params = mapOf("selected_language" to selectedLanguage)
        analyticsManager.logEvent("language_changed", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "language_changed with params: $params")
    }

    /**
     * The only method here that writes no file-log line. The event goes to analyticsManager alone.
     */
    override fun sendHomeSharePressed() {
        analyticsManager.logEvent("home_share_click")
    }

    override fun sendBannerClick(bannerId: String) {
        val params = mapOf("banner_id" to bannerId)
        analyticsManager.logEvent("banner_click", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "banner_click with params: $params")
    }

    override fun sendBannerClosed(bannerId: String) {
        val params = mapOf("banner_id" to bannerId)
        analyticsManager.logEvent("banner_closed", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "banner_closed with params: $params")
    }

    /**
     * The regex is compiled again on every call. A matching URL sends two events,
     * ilovepdf_qr_scanned first and then qr_scanned, while any other URL sends only qr_scanned.
     * The file log records only qr_scanned, with no URL.
     */
    override fun sendQRScannedEvent(url: String) {
        val regex = Regex(ILOVE_PDF_SCANNER_REGEX)
        if (regex.containsMatchIn(url)) {
            analyticsManager.logEvent("ilovepdf_qr_scanned")
        }
        analyticsManager.logEvent("qr_scanned")
        ILovePDFFileLogger.postLog(LogTypes.Settings, "qr_scanned")
    }

    /**
     * The page count is stringified, so 3 pages are sent as "3".
     */
    override fun sendCreatePdfPressed(pdfId: String, numberOfPages: Int) {
        val params = mapOf("pdf_id" to pdfId, "pdf_page_number" to numberOfPages.toString())
        analyticsManager.logEvent("create_pdf_pressed", params)
        ILovePDFFileLogger.postLog(LogTypes.Tools, "create_pdf_pressed with params: $params")
    }

    override fun sendOpenCreatePdfEvent(from: String) {
        val params = mapOf("from" to from)
        analyticsManager.logEvent("open_create_pdf", params)
        ILovePDFFileLogger.postLog(LogTypes.Tools, "open_create_pdf with params: $params")
    }

    /**
     * The flag is sent as the text "true" or "false".
     */
    override fun sendCloudLogin(cloudTypeModel: CloudTypeModel, isAdditionalAccount: Boolean) {
        val params = mapOf(
            CLOUD_TYPE to getCloudType(cloudTypeModel),
            "is_additional_account" to isAdditionalAccount.toString()
        )
        analyticsManager.logEvent("cloud_login", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_login with params: $params")
    }

    /**
     * Cloud tool usage is logged under LogTypes.Settings, not LogTypes.Tools.
     */
    override fun sendCloudToolProcess(
        hasMixedClouds: Boolean,
        hasLocalFiles: Boolean,
        tool: Tools
    ) {
        val params = mapOf(
            "has_mixed_clouds" to hasMixedClouds.toString(),
            "has_local_files" to hasLocalFiles.toString(),
            "tool_name" to analyticsValuesManager.getValueByTool(tool)
        )
        analyticsManager.logEvent("cloud_tool_process", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_tool_process with params: $params")
    }

    /**
     * The action comes from CloudAction's string, and a count of 0 is sent as "0" without any
     * check.
     */
    override fun sendCloudAction(
        cloudType: CloudTypeModel,
        action: CloudAction,
        numberOfFiles: Int
    ) {
        val params = mapOf(
            CLOUD_TYPE to getCloudType(cloudType),
            "action" to action.action,
            "number_of_files" to numberOfFiles.toString()
        )
        analyticsManager.logEvent("cloud_action", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_action with params: $params")
    }

    override fun sendRemoveCloudAccount(cloudType: CloudTypeModel) {
        val params = mapOf(CLOUD_TYPE to getCloudType(cloudType))
        analyticsManager.logEvent("cloud_remove_account", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_remove_account with params: $params")
    }

    /**
     * The extension is forwarded as given, with no normalisation of case or of a leading dot.
     */
    override fun sendOpenCloudFileEvent(cloudType: CloudTypeModel, extension: String) {
        val params = mapOf(CLOUD_TYPE to getCloudType(cloudType), "extension" to extension)
        analyticsManager.logEvent("cloud_open_file", params)
        ILovePDFFileLogger.postLog(LogTypes.Files, "cloud_open_file with params: $params")
    }

    override fun sendCloudInfoEvent(cloudTypeModel: CloudTypeModel) {
        val params = mapOf(CLOUD_TYPE to getCloudType(cloudTypeModel))
        analyticsManager.logEvent("cloud_get_account_info", params)
        ILovePDFFileLogger.postLog(LogTypes.Settings, "cloud_get_account_info with params: $params")
    }

    override fun sendHomeActionEvent(action: HomeAction) {
        val params = mapOf("action" to action.action)
        analyticsManager.logEvent("home_action", params)
        ILovePDFFileLogger.postLog(LogTypes.Landing, "home_action with params: $params")
    }

    /**
     * Uses logScreenViewEvent instead of logEvent, and the file-log message is the bare screen
     * name with no event prefix.
     */
    override fun sendScreenEvent(screenName: AnalyticsSender.Screens) {
        analyticsManager.logScreenViewEvent(screenName.screenName)
        ILovePDFFileLogger.postLog(LogTypes.Screen, screenName.screenName)
    }

    override fun sendPremiumCategoriesSubscribeClick(
        categoryPosition: String,
        fromTool: Tools?,
        from: PremiumFrom?
    ) {
        // Starts empty and fills the map in order. The position key is always present, and "from"
        // is added only if a source is given.
        val params = mutableMapOf<String, String>()
        params["current_position"] = categoryPosition
        // fromTool is written first and from second, so if both are non-null the PremiumFrom
        // string replaces the tool name. If both are null, the event is sent without a "from" key.
        fromTool?.let { params["from"] = analyticsValuesManager.getValueByTool(it) }
        from?.let { params["from"] = it.from }

        analyticsManager.logEvent("premium_categories_subscribe_click", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_categories_subscribe_click with params: $params")
    }

    override fun sendPremiumCategoriesSubscriptionDone(
        categoryPosition: String,
        from: PremiumFrom?,
        fromTool: Tools?,
        productId: String
    ) {
        val params = mutableMapOf<String, String>()
        params["current_position"] = categoryPosition
        // product_id is always included, together with current_position. Like the other premium
        // category events, "from" follows the same rule of fromTool first, with from winning.
        params["product_id"] = productId
        fromTool?.let { params["from"] = analyticsValuesManager.getValueByTool(it) }
        from?.let { params["from"] = it.from }

        analyticsManager.logEvent("premium_categories_premium_done", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_categories_premium_done with params: $params")
    }

    override fun sendPremiumCategoriesPaymentCancelled(productId: String) {
        val params = mutableMapOf<String, String>()
        params["product_id"] = productId

        analyticsManager.logEvent("premium_categories_payment_cancelled", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_categories_payment_cancelled with params: $params")
    }

    /**
     * No range check is made, so 75 is sent as "75" and out-of-range values pass through.
     */
    override fun sendPremiumCategoriesScrollPercentage(percentage: Int) {
        val params = mutableMapOf<String, String>()
        params["scroll_percentage"] = percentage.toString()

        analyticsManager.logEvent("premium_categories_scroll_percentage", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "premium_categories_scroll_percentage with params: $params")
    }

    override fun sendOpenPremiumCategories(from: PremiumFrom?, fromTool: Tools?) {
        // If both sources are null the map stays empty, and the event is still sent with no
        // parameters.
        val params = mutableMapOf<String, String>()
        fromTool?.let { params["from"] = analyticsValuesManager.getValueByTool(it) }
        from?.let { params["from"] = it.from }

        analyticsManager.logEvent("open_premium_categories", params)
        ILovePDFFileLogger.postLog(LogTypes.Premium, "open_premium_categories with params: $params")
    }

    /**
     * The when is an expression with no else branch, so it covers every CloudTypeModel case.
     * Adding a new case fails to compile until a string is given for it here.
     */
    private fun getCloudType(cloudType: CloudTypeModel): String {
        return when (cloudType) {
            CloudTypeModel.Drive -> "drive"
            CloudTypeModel.OneDrive -> "onedrive"
            CloudTypeModel.SharePoint -> "sharepoint"
            CloudTypeModel.Dropbox -> "dropbox"
        }
    }
}
