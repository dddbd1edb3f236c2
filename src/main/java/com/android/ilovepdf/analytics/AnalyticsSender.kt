/*
 * Declares the app's analytics events as typed methods: cloud actions, tool processing, the
 * premium purchase flow, banners, screens and viewer actions. Two sealed classes fix the allowed
 * screen names and viewer action strings. Callers pick a Screens or ViewerAction object rather
 * than passing free text, so each reported name is defined in one place.
 */
package com.android.ilovepdf.analytics

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.CloudTypeModel

interface AnalyticsSender {
    fun sendCloudAction(cloudType: CloudTypeModel, action: CloudAction, numberOfFiles: Int)
    fun sendCloudInfoEvent(cloudTypeModel: CloudTypeModel)
    fun sendCloudLogin(cloudTypeModel: CloudTypeModel, isAdditionalAccount: Boolean)
    fun sendCloudToolProcess(hasMixedClouds:Boolean,hasLocalFiles:Boolean,tool:Tools)

    fun sendRemoveCloudAccount(cloudType: CloudTypeModel)
    fun sendToolConfigurationEvent(tool: Tools,from:String)
    fun sendToolProcess(tool:Tools,status:String)
    fun sendCreatePdfPressed(pdfId:String, numberOfPages:Int)
    fun sendProcessError(tool:Tools)
    fun sendQRScannedEvent(url:String)
    fun sendScanEvent()
    fun sendScreenEvent(screenName: Screens)
    /**
     * Both premium events have two overloads, one keyed by a Tools value and one by a PremiumFrom
     * value.
     */
    fun sendPremiumDoneEvent(tool: Tools)
    fun sendPremiumDoneEvent(from: PremiumFrom)
    fun sendPremiumEvent(tool: Tools)
    fun sendPremiumEvent(premiumFrom: PremiumFrom)
    fun sendAddFavoriteEvent(from:String)
    fun sendHomeSharePressed()
    fun sendBannerClick(bannerId: String)
    fun sendBannerClosed(bannerId: String)
    fun sendOnAppLanguageChanged(selectedLanguage: String)
    fun sendOpenCreatePdfEvent(from:String)
    /**
     * Both sources default to null, so a caller may pass from, fromTool, either one or neither.
     */
    fun sendOpenPremiumCategories(from: PremiumFrom? = null, fromTool: Tools? = null)
    fun sendPremiumCategoriesScrollPercentage(percentage: Int)
    /**
     * The parameter order differs here: subscribe click takes fromTool before from, while
     * subscription done takes from before fromTool. Pass these by name so the two nullable values
     * are not swapped.
     */
    fun sendPremiumCategoriesSubscribeClick(categoryPosition:String, fromTool: Tools? = null, from: PremiumFrom? = null)
    fun sendPremiumCategoriesSubscriptionDone( categoryPosition:String, from: PremiumFrom? = null, fromTool: Tools? = null,productId:String)
    fun sendPremiumCategoriesPaymentCancelled(productId:String)
    fun sendOpenCloudFileEvent(cloudType: CloudTypeModel,extension: String)
    fun sendHomeActionEvent(action: HomeAction)
    fun sendPdfViewerActionEvent(action: ViewerAction)
    fun sendImageViewerActionEvent(action: ViewerAction)
    fun sendPremiumFromScannerEvent()


    /**
     * Each object carries a fixed label as screenName. The labels differ in capitalisation, for
     * example "Bin files" and "Files Landing", so copy them exactly.
     */
    sealed class Screens(val screenName: String) {
        object Home : Screens("Home")
        object BinFiles : Screens("Bin files")
        object Tools : Screens("Tools")
        object Settings : Screens("Settings")
        object RestorePurchasesDialog : Screens("Restore Purchases")
        object PdfPasswordDialog : Screens("PDF Password Dialog")
        object FilesLanding : Screens("Files Landing")
        object FilesExplorer : Screens("Files explorer")
        object CloudFilesExplorer : Screens("Cloud Files explorer")
        object ScannerDocument : Screens("Scanner Document")
        object ScannerLanding : Screens("Scanner Landing")
    }

    /**
     * Each action reuses a constant from Action. The PDF viewer and image viewer events share this
     * one set.
     */
    sealed class ViewerAction(val action: String) {
        object Tools : ViewerAction(Action.TOOLS)
        object Bookmark : ViewerAction(Action.BOOKMARK)
        object Share : ViewerAction(Action.SHARE)
        object Ocr : ViewerAction(Action.OCR)
        object Edit : ViewerAction(Action.EDIT)
        object Print : ViewerAction(Action.PRINT)
        /**
         * Inside ViewerAction, the name List refers to this object, not the Kotlin collection
         * type.
         */
        object List : ViewerAction(Action.LIST)
        object Grid : ViewerAction(Action.GRID)
        object Search : ViewerAction(Action.SEARCH)
        object ShowInFolder : ViewerAction(Action.SHOW_IN_FOLDER)
        object Favorite : ViewerAction(Action.FAVORITE)
    }



}
