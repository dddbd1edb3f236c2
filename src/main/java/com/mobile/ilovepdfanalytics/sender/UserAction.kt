/*
 * Defines the set of analytics user actions as subclasses of one sealed class. Each subclass fixes
 * an action string and usually a default screen. It then maps its typed constructor arguments onto
 * the shared value, referrer and extra slots. Callers build a subclass and read event, which
 * assembles a new Event from those fields, prefixed with the constants "event" and "user". Nested
 * sealed types with data objects limit value to fixed strings, while counts and flags are
 * serialized through EventsExtraParams(...).getExtras() into extra. No state is shared between
 * instances, and each instance stays unchanged after construction.
 */
package com.mobile.ilovepdfanalytics.sender

/**
 * The five constructor properties are the only state; value, referrer and extra default to null,
 * so an action that sets none of them reports just its action and screen. Subclasses are plain
 * classes without equals, so two instances of the same action are equal only when they are the
 * same object.
 */
sealed class UserAction(
    val action: String,
    val screen: AppScreen,
    val value: String? = null,
    val referrer: AppReferrer? = null,
    val extra: String? = null,
) {

    /**
     * A getter with no backing field, so every read builds a fresh Event. Argument order is fixed:
     * two constants, then action, the screen's name, value, the referrer's value (null when no
     * referrer was given) and extra. Swapping positions would put data into the wrong Event field.
     */
    val event get() = Event("event", "user", action, screen.name, value, referrer?.value, extra)

    /**
     * Screen defaults to Settings, and nothing else is set, so the event carries only "about_us"
     * and the screen name.
     */
    class AboutUs(screen: AppScreen = AppScreen.Settings) : UserAction("about_us", screen)
    /**
     * The form type's string goes to value and the log flag is serialized into extra by
     * EventsExtraParams; sendLog defaults to false, so extra is still built when the caller omits
     * it.
     */
    class ContactFormSent(
        screen: AppScreen = AppScreen.Settings,
        type: ContactFormType,
        sendLog: Boolean = false
    ) : UserAction(
        action = "contact_form_sent",
        screen = screen,
        value = type.type,
        extra = EventsExtraParams(sendLog = sendLog).getExtras()
    ) {
        // Each data object pins one lowercase string, and it is that string, not the object's
        // name, that reaches the event.
        sealed class ContactFormType(val type: String) {
            data object Delete : ContactFormType("delete")
            data object Report : ContactFormType("report")
            data object Suggestion : ContactFormType("suggestion")
            data object Contact : ContactFormType("contact")
        }
    }

    /**
     * Unlike ContactFormSent below it in meaning, this records only the action and screen, with no
     * form type or log flag.
     */
    class Contact(screen: AppScreen = AppScreen.Settings) : UserAction("contact", screen)
    class Credits(screen: AppScreen = AppScreen.Settings) : UserAction("credits", screen)
    class EditProfile(screen: AppScreen = AppScreen.Settings) : UserAction("edit_profile", screen)
    /**
     * type is required and its string becomes value; Mail sends a string that differs from its
     * object name, so data for it will not match the word "mail".
     */
    class Login(screen: AppScreen = AppScreen.Login, type: Type) : UserAction("login", screen, type.value) {
        sealed class Type(val value: String) {
            data object Mail : Type("iLovePDF")
            data object Google : Type("google")
            data object Facebook : Type("facebook")
            data object SSO : Type("SSO")
        }
    }

    class Logout(screen: AppScreen = AppScreen.Settings) : UserAction("logout", screen)
    /**
     * Screen defaults to Home but referrer is required; the type string records whether the
     * profile entry led to login or to showing the profile.
     */
    class NavigationBarProfile(screen: AppScreen = AppScreen.Home, type: Type, referrer: AppReferrer) :
        UserAction("navigation_bar_profile", screen, type.value, referrer = referrer) {
        sealed class Type(val value: String) {
            data object Login : Type("login")
            data object ShowProfile : Type("profile_show")
        }
    }

    /**
     * Uses the shared SubscriptionType, so a plan added there becomes available to this and the
     * two purchase-outcome actions at once.
     */
    class PremiumScreenSubscribeButton(
        screen: AppScreen = AppScreen.Premium,
        subscriptionType: SubscriptionType
    ) : UserAction("premium_screen_subscribe_button", screen, subscriptionType.type)

    /**
     * The percentage is written into extra as plain decimal text, for example 75 becomes "75",
     * without EventsExtraParams and without any range check here.
     */
    class PremiumScreenClose(
        screen: AppScreen = AppScreen.Premium,
        scrolledPercentage: Int
    ) : UserAction("premium_screen_close", screen, extra = scrolledPercentage.toString())

    /**
     * The sent action is "premium_subscribed", not the class name; the literal is what reaches the
     * event, so renaming the class leaves the data unchanged.
     */
    class PremiumSubscribe(
        screen: AppScreen = AppScreen.Premium,
        type: SubscriptionType,
        referrer: AppReferrer,
    ) : UserAction("premium_subscribed", screen, type.type, referrer = referrer)

    /**
     * Sends "premium_payment_cancelled"; value and referrer use the same layout as
     * PremiumSubscribe, so the two outcomes line up field by field.
     */
    class PremiumSubscribeCancelled(
        screen: AppScreen = AppScreen.Premium,
        type: SubscriptionType,
        referrer: AppReferrer,
    ) : UserAction("premium_payment_cancelled", screen, type.type, referrer = referrer)

    /**
     * Declared directly under UserAction rather than nested, because three subclasses take it as a
     * parameter.
     */
    sealed class SubscriptionType(val type: String) {
        data object Yearly : SubscriptionType("yearly")
        data object Monthly : SubscriptionType("monthly")
    }

    class RestorePassword(screen: AppScreen = AppScreen.Login) : UserAction("restore_password", screen)
    /**
     * The action string is plural, "restore_purchases", though the class name is singular.
     */
    class RestorePurchase(screen: AppScreen = AppScreen.Settings) : UserAction("restore_purchases", screen)
    class Privacy(screen: AppScreen = AppScreen.Settings) : UserAction("privacy", screen)
    class ShareApp(screen: AppScreen = AppScreen.Settings) : UserAction("share_app", screen)
    class Register(screen: AppScreen = AppScreen.Login) : UserAction("register", screen)
    /**
     * No default screen; both screen and referrer must be supplied, and value and extra stay null.
     */
    class SearchClick(screen: AppScreen, referrer: AppReferrer) : UserAction("search_click", screen, referrer = referrer)
    /**
     * The explorer type's name property is sent as value.
     */
    class OpenFileExplorer(screen: AppScreen, explorerType: FileExplorerType) : UserAction("explorer_open", screen, explorerType.name)
    class OpenBin(screen: AppScreen) : UserAction("bin_open", screen)
    /**
     * Referrer is required and the count goes to extra via EventsExtraParams; deleting three files
     * passes numberOfFiles = 3.
     */
    class DeleteFiles(screen: AppScreen, referrer: AppReferrer, numberOfFiles: Int) :
        UserAction("delete_files", screen, referrer = referrer, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    /**
     * Screen defaults to Bin; the restored count is serialized into extra the same way as
     * DeleteFiles.
     */
    class BinRestore(screen: AppScreen = AppScreen.Bin, numberOfFiles: Int) :
        UserAction("bin_restore", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    class BinDelete(screen: AppScreen = AppScreen.Bin, numberOfFiles: Int) :
        UserAction("bin_delete", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    /**
     * Unlike BinRestore and BinDelete, no count is recorded, only the action and screen.
     */
    class BinClean(screen: AppScreen = AppScreen.Bin) : UserAction("bin_clean", screen)
    /**
     * Sent as "save". Both the count and referrer may be null, and a null count is still passed to
     * EventsExtraParams, so what extra holds then is decided by getExtras.
     */
    class SaveToDownload(screen: AppScreen, numberOfFiles: Int? = null, referrer: AppReferrer? = null) :
        UserAction("save", screen, referrer = referrer, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    /**
     * Count of copied files serialized into extra; value and referrer stay null.
     */
    class CopyFile(screen: AppScreen, numberOfFiles: Int) :
        UserAction("copy", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())

    /**
     * Same layout as CopyFile, sent as "move".
     */
    class MoveFile(screen: AppScreen, numberOfFiles: Int) :
        UserAction("move", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())

    /**
     * Referrer defaults to FileExplorer, where most other file actions make the caller name it.
     */
    class RenameFile(screen: AppScreen, referrer: AppReferrer = AppReferrer.FileExplorer) :
        UserAction("rename", screen, referrer = referrer)

    class ChangeProfilePhotoClick(screen: AppScreen = AppScreen.Settings) : UserAction("change_profile_photo_click", screen)
    class UnzipFile(screen: AppScreen) : UserAction("unzip", screen)
    /**
     * The Type property is called name but holds a chosen lowercase string, which becomes value:
     * Grid sends "grid".
     */
    class FilesViewMode(screen: AppScreen, type: Type) : UserAction("view_mode", screen, type.name) {
        sealed class Type(val name: String) {
            data object Grid : Type("grid")
            data object List : Type("list")
        }
    }

    /**
     * No default screen, so callers must say where the app was opened from.
     */
    class OpenApp(screen: AppScreen) : UserAction("open_app", screen)
    /**
     * Count of zipped files goes to extra through EventsExtraParams.
     */
    class ZipFile(screen: AppScreen, numberOfFiles: Int) :
        UserAction("zip", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())

    class ReinstallApp(screen: AppScreen) : UserAction("reinstall", screen)
    /**
     * fileExtension defaults to "folder", so omitting it records a folder; passing null explicitly
     * leaves value null. The action is spelled "set_favourite".
     */
    class SetFavorite(
        screen: AppScreen, fileExtension:
        String? = "folder", referrer: AppReferrer
    ) : UserAction("set_favourite", screen, fileExtension, referrer = referrer)

    /**
     * Mirror of SetFavorite with the same "folder" default and nullability, sent as
     * "unset_favourite".
     */
    class UnsetFavorite(
        screen: AppScreen, fileExtension:
        String? = "folder", referrer: AppReferrer
    ) :
        UserAction("unset_favourite", screen, fileExtension, referrer = referrer)

    class TermsAndCondition(screen: AppScreen = AppScreen.Settings) : UserAction("terms_and_condition", screen)
    /**
     * The cloud logout, login and storage-info actions all send the explorer type's name as value.
     */
    class CloudLogout(screen: AppScreen, type: FileExplorerType) : UserAction("cloud_logout", screen, type.name)
    class CloudLogin(screen: AppScreen, type: FileExplorerType) : UserAction("cloud_login", screen, type.name)
    /**
     * Uploaded count goes to extra; value stays null.
     */
    class UploadToCloud(screen: AppScreen, numberOfFiles: Int) : UserAction("upload_to_cloud", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    class CloudStorageInfo(screen: AppScreen, type: FileExplorerType) : UserAction("cloud_storage_info", screen, type.name)
    /**
     * Referrer is optional; when omitted, the event's referrer slot is null.
     */
    class OpenToolsMenu(screen: AppScreen, referrer: AppReferrer? = null) : UserAction("open_tools_menu", screen, referrer = referrer)
    /**
     * Same "folder" default as the favourite actions, but referrer is required here.
     */
    class OpenFile(screen: AppScreen, fileExtension: String? = "folder", referrer: AppReferrer) : UserAction("file_open", screen, fileExtension, referrer = referrer)
    /**
     * Referrer is passed positionally as the fourth argument, which matches UserAction's referrer
     * parameter. numberOfFiles defaults to 1, so a single share still writes a count into extra.
     */
    class FileShare(screen: AppScreen, fileExtension: String? = "folder", referrer: AppReferrer, numberOfFiles: Int = 1) :
        UserAction("file_share", screen, fileExtension, referrer, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    /**
     * Referrer is optional; only action and screen are guaranteed.
     */
    class SelectFile(screen: AppScreen, referrer: AppReferrer? = null) : UserAction("select", screen, referrer = referrer)
    /**
     * Count goes to extra and referrer may be null, unlike DeleteFiles where it is required.
     */
    class MoveToBin(screen: AppScreen, numberOfFiles: Int, referrer: AppReferrer? = null) :
        UserAction("move_to_bin", screen, referrer = referrer, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())

    /**
     * The item type's string, "pdf" or "folder", becomes value.
     */
    class AddNewItem(screen: AppScreen, itemType: ItemType, referrer: AppReferrer? = null) : UserAction("add_new_item", screen, itemType.name, referrer = referrer) {
        sealed class ItemType(val name: String) {
            data object Pdf : ItemType("pdf")
            data object Folder : ItemType("folder")
        }
    }

    /**
     * Count of files placed in a folder is serialized into extra.
     */
    class FileToFolder(screen: AppScreen, numberOfFiles: Int) :
        UserAction("file_to_folder", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())

    class FolderColorPicked(screen: AppScreen) : UserAction("folder_color_picked", screen)
    /**
     * value is optional; the safe call leaves the event value null when it is omitted, so
     * FabClicked(screen) sends only action and screen.
     */
    class FabClicked(screen: AppScreen, value: Values? = null, referrer: AppReferrer? = null) : UserAction("fab_clicked", screen, value?.name, referrer = referrer) {
        sealed class Values(val name: String) {
            data object Camera : Values("camera")
            data object Gallery : Values("gallery")
        }
    }

    /**
     * Count of duplicated files goes to extra.
     */
    class DuplicateFile(screen: AppScreen, numberOfFiles: Int) :
        UserAction("duplicate", screen, extra = EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
    class LanguageSelection(screen: AppScreen = AppScreen.Settings) : UserAction("language_selection", screen)
    /**
     * The locale string is passed through unchanged as value; no format is enforced here.
     */
    class LanguageChanged(screen: AppScreen = AppScreen.Settings, locale: String) : UserAction("language_changed", screen, locale)
    class OCRLanguage(screen: AppScreen = AppScreen.Settings) : UserAction("ocr_language", screen)
    /**
     * Referrer is optional, as with SelectFile.
     */
    class SelectAllFiles(screen: AppScreen, referrer: AppReferrer? = null) : UserAction("select_all", screen, referrer = referrer)

    class UserNameChanged(screen: AppScreen = AppScreen.Settings) : UserAction("user_name_changed", screen)
    class UserPhotoChanged(screen: AppScreen = AppScreen.Settings) : UserAction("user_photo_changed", screen)
    class UserDeleteAccountClick(screen: AppScreen = AppScreen.Settings) : UserAction("user_delete_account_click", screen)
    class UserDeleteAccountSent(screen: AppScreen = AppScreen.Settings) : UserAction("user_delete_account_sent", screen)

    /**
     * The chip type string becomes value, for example Downloaded sends "downloaded".
     */
    class ChipClick(screen: AppScreen, chipType: ChipType) : UserAction("chip_click", screen, chipType.name) {
        sealed class ChipType(val name: String) {
            data object Opened : ChipType("opened")
            data object Processed : ChipType("processed")
            data object Downloaded : ChipType("downloaded")
        }
    }

    /**
     * Each sort string pairs the key with its direction, so SizeDesc sends "size_desc".
     */
    class SortClick(screen: AppScreen, type: SortType) : UserAction("sort_click", screen, type.name) {
        sealed class SortType(val name: String) {
            data object Newest : SortType("newest")
            data object Oldest : SortType("oldest")
            data object SizeAsc : SortType("size_asc")
            data object SizeDesc : SortType("size_desc")
            data object AlphabeticalAsc : SortType("alphabetical_asc")
            data object AlphabeticalDesc : SortType("alphabetical_desc")
        }
    }

    /**
     * filters arrives as one string and is sent as value unchanged; any joining of several filters
     * happens before this call.
     */
    class FilterClick(screen: AppScreen, filters: String) : UserAction("filter_click", screen, filters)

    class ShowInFolder(screen: AppScreen, referrer: AppReferrer) : UserAction("show_in_folder", screen, referrer = referrer)
    /**
     * The setting's string, "on" or "off", becomes value.
     */
    class AskMobileData(screen: AppScreen = AppScreen.Settings, value: MobileDataValue) : UserAction("ask_mobile_data", screen, value.value) {
        sealed class MobileDataValue(val value: String) {
            data object On : MobileDataValue("on")
            data object Off : MobileDataValue("off")
        }
    }

    /**
     * Only Light and Dark are defined, so value is always "light" or "dark".
     */
    class AppTheme(screen: AppScreen = AppScreen.Settings, value: ThemeValue) : UserAction("app_theme", screen, value.value) {
        sealed class ThemeValue(val value: String) {
            data object Light : ThemeValue("light")
            data object Dark : ThemeValue("dark")
        }
    }

    //region Tools
    class ImageRotate(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_rotate", screen)
    /**
     * The image-editing actions default their screen to ImageViewer and send no value, referrer or
     * extra unless they take a parameter for it.
     */
    class ImageFlipVertical(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_flip_vertical", screen)
    class ImageFlipHorizontal(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_flip_horizontal", screen)
    class ImageInfoPanel(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_info_clicked", screen)
    class ImageDraw(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_drawing", screen = screen)
    /**
     * The brush type is sent verbatim as value.
     */
    class ImageDrawBrush(screen: AppScreen = AppScreen.ImageViewer, brushType: String) : UserAction(action = "image_draw_brush", screen = screen, value = brushType)
    class ImageDrawColor(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_color", screen = screen)
    class ImageDrawEraser(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_eraser", screen = screen)
    class ImageDrawLongEraser(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_long_eraser", screen = screen)
    class ImageDrawLongEraserRemove(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_long_eraser_remove", screen = screen)
    class ImageDrawLongEraserCancel(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_long_eraser_cancel", screen = screen)
    class ImageDrawClose(screen: AppScreen = AppScreen.ImageViewer) : UserAction(action = "image_draw_close", screen = screen)
    class ImageDrawSave(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_draw_save", screen)

    class ImageDrawTextAdd(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_draw_text_add", screen)
    class ImageDrawTextRemove(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_draw_text_remove", screen)
    /**
     * Underline, bold and italic share TextState, declared below at the UserAction level, so value
     * is "enabled" or "disabled".
     */
    class ImageDrawTextUnderline(screen: AppScreen = AppScreen.ImageViewer, state: TextState) : UserAction("image_draw_text_underline", screen, state.value)
    class ImageDrawTextBold(screen: AppScreen = AppScreen.ImageViewer, state: TextState) : UserAction("image_draw_text_bold", screen, state.value)
    class ImageDrawTextItalic(screen: AppScreen = AppScreen.ImageViewer, state: TextState) : UserAction("image_draw_text_italic", screen, state.value)
    /**
     * The size is converted with Float.toString, so 12f is sent as "12.0" and 12.5f as "12.5".
     */
    class ImageDrawTextSize(screen: AppScreen = AppScreen.ImageViewer, sizeValue: Float) : UserAction("image_draw_text_size", screen, sizeValue.toString())
    class ImageDrawTextFont(screen: AppScreen = AppScreen.ImageViewer, fontId: String) : UserAction("image_draw_text_font", screen, fontId)
    /**
     * The alignment string, such as "center", becomes value.
     */
    class ImageDrawTextAlign(screen: AppScreen = AppScreen.ImageViewer, align: TextAlign) : UserAction("image_draw_text_align", screen, align.value) {
        sealed class TextAlign(val value: String) {
            data object Left : TextAlign("left")
            data object Right : TextAlign("right")
            data object Center : TextAlign("center")
        }
    }

    /**
     * Top-level rather than nested because three text-style actions use it.
     */
    sealed class TextState(val value: String) {
        data object Enabled : TextState("enabled")
        data object Disabled : TextState("disabled")
    }

    class ImageEdit(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_edit", screen)
    /**
     * The storage type's string goes to value, while saveTypeExtra is put into extra verbatim
     * without EventsExtraParams.
     */
    class ImageEditSave(screen: AppScreen = AppScreen.ImageViewer, saveStorageType: SaveStorageType, saveTypeExtra: String) :
        UserAction(
            action = "image_edit_save",
            screen = screen,
            value = saveStorageType.value,
            extra = saveTypeExtra
        ) {
        sealed class SaveStorageType(val value: String) {
            data object Local : SaveStorageType("local")
            data object Cloud : SaveStorageType("cloud")
        }
    }

    class ImageEditCancel(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_edit_cancel", screen)

    /**
     * Ratio members send ratio text such as "16:9", while Custom and Original send words.
     */
    class ImageCrop(screen: AppScreen = AppScreen.ImageViewer, type: CropType) : UserAction("image_crop", screen, type.value) {
        sealed class CropType(val value: String) {
            data object Custom : CropType("custom")
            data object Original : CropType("original")
            data object Ratio1x1 : CropType("1:1")
            data object Ratio4x3 : CropType("4:3")
            data object Ratio16x9 : CropType("16:9")
            data object Ratio9x16 : CropType("9:16")
            data object Ratio3x4 : CropType("3:4")
        }

    }

    //endregion
    class ImageCropOpen(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_crop_open", screen)

    class ImageCropReset(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_crop_reset", screen)

    class ImageCropCancel(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_crop_cancel", screen)

    /**
     * Thickness and opacity are packed together into extra by EventsExtraParams; no ranges are
     * checked here.
     */
    class ImageCropSettings(
        screen: AppScreen = AppScreen.ImageViewer,
        thickness: Float,
        opacity: Int
    ) :
        UserAction(
            action = "image_crop_settings",
            screen = screen,
            extra = EventsExtraParams(
                thickness = thickness,
                opacity = opacity
            ).getExtras()
        )

    /**
     * The banner id is sent as value and referrer is required.
     */
    class BlockBannerClick(screen: AppScreen, referrer: AppReferrer, bannerId: String) : UserAction("block_banner_click", screen, value = bannerId, referrer = referrer)
    /**
     * Referrer defaults to Home but stays nullable, so passing null explicitly drops it from the
     * event.
     */
    class PremiumBanner(screen: AppScreen = AppScreen.Premium, referrer: AppReferrer? = AppReferrer.Home) : UserAction("premium_banner", screen, referrer = referrer)
    /**
     * The sent action is "product_chooser", which differs from the class name.
     */
    class PremiumChooser(screen: AppScreen = AppScreen.Premium) : UserAction("product_chooser", screen)
    class ImageAdjustBrightness(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_brightness", screen)
    class ImageAdjustContrast(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_contrast", screen)
    class ImageAdjustVignette(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_vignette", screen)
    class ImageAdjustSaturation(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_saturation", screen)
    class ImageAdjustHighlights(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_highlights", screen)
    class ImageAdjustShadows(screen: AppScreen = AppScreen.ImageViewer) : UserAction("image_adjust_shadows", screen)
    /**
     * The filter name is sent verbatim as value.
     */
    class ImageFilter(screen: AppScreen = AppScreen.ImageViewer, filterName: String) : UserAction("image_filter", screen, filterName)
    /**
     * The crop actions take no screen parameter and always report CropPdf; this is the only one
     * that carries a caller-supplied referrer.
     */
    class PdfCropOpen(referrer: AppReferrer) : UserAction("pdf_crop", AppScreen.CropPdf, referrer = referrer)
    class PdfCropApply : UserAction("pdf_crop_apply", AppScreen.CropPdf)
    class PdfCropApplyToAll : UserAction("pdf_crop_apply_to_all", AppScreen.CropPdf)
    /**
     * The chosen option is wrapped in AppReferrer.ExtraAppReferrer and travels in the referrer
     * slot, so it reaches Event through referrer?.value rather than value.
     */
    class PdfCropOptions(option: String) : UserAction("pdf_crop_options", AppScreen.CropPdf, referrer = AppReferrer.ExtraAppReferrer(option))
    class PdfCropReset : UserAction("pdf_crop_reset", AppScreen.CropPdf)
    class PdfCropShare : UserAction("pdf_crop_share", AppScreen.CropPdf)
    /**
     * The source picks both screen and value, so Reader gives screen PDFReader and value "reader".
     * The export target is wrapped in ExtraAppReferrer and sent in the referrer slot.
     */
    class PdfExport(source: Source, target: String) : UserAction("pdf_export", source.screen, source.value, referrer = AppReferrer.ExtraAppReferrer(target)) {
        // Each source carries its own screen, so a caller cannot pair a source with a different
        // screen.
        sealed class Source(val value: String, val screen: AppScreen) {
            data object Crop : Source("crop", AppScreen.CropPdf)
            data object Reader : Source("reader", AppScreen.PDFReader)
        }
    }

    //region PDF Reader
    class PDFEdit(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit", screen)
    /**
     * Like the other reader actions here, the screen defaults to PDFReader and the event carries
     * only action and screen.
     */
    class PDFBookMark(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_bookmark", screen)
    class PDFEditUndo(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_undo", screen)
    class PDFEditRedo(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_redo", screen)
    class PDFClose(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_close", screen)
    class PDFToolsOpen(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_tools_open", screen)
    class PDFEditSticker(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_sticker", screen)
    class PDFRedact(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_redact", screen)
    class PDFEditStamp(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_stamp", screen)
    class PDFEditMagicPencil(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_magic_pencil", screen)
    class PDFEditUnderline(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_underline", screen)
    class PDFEditDrawing(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_drawing", screen)
    class PDFEditFreeformHighlight(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_freeform_highlight", screen)
    class PDFEditFreeTextHighlight(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_free_text_highlight", screen)
    class PDFEditImage(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_image", screen)
    class PDFEditText(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_text", screen)
    class PDFEditSelection(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_selection", screen)
    class PDFEditCamera(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_camera", screen)
    class PDFEditSignature(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_signature", screen)
    class PDFEditDraw(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_draw", screen)
    class PDFEditShape(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_shape", screen)
    class PDFPrint(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_print", screen)
    class PDFSettings(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_settings", screen)
    class PDFEditTextHighlight(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_text_highlight", screen)
    class PDFEditStrikethrough(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_strikethrough", screen)
    class PDFEditLine(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_line", screen)
    class PDFEditArrow(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_arrow", screen)
    class PDFEditRectangle(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_rectangle", screen)
    class PDFEditEllipse(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_ellipse", screen)
    class PDFEditPolygon(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_polygon", screen)
    class PDFEditPolyline(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_polyline", screen)
    class PDFEditSquiggle(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_squiggle", screen)
    class PDFEditPencil(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_pencil", screen)
    class PDFEditNote(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_note", screen)
    class PDFEditCloud(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_cloud", screen)
    class PDFEditCallout(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_callout", screen)
    class PDFEditAudioNote(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_audio_note", screen)
    class PDFEditTextNote(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_text_note", screen)
    class PDFEditEraser(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_eraser", screen)
    class PDFEditLink(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_edit_link", screen)
    /**
     * Sent as "pdf_true_edit", which is distinct from the "pdf_edit" action.
     */
    class PDFTrueEdit(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_true_edit", screen)
    class PDFGridView(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_grid_view", screen)
    /**
     * settings is nullable and goes to extra unchanged; null leaves extra null.
     */
    class PDFOptions(screen: AppScreen = AppScreen.PDFReader, settings: String?) : UserAction("pdf_options", screen, extra = settings)
    /**
     * The action string is "pdf_bar_moved", without the "edit" found in the class name.
     */
    class PDFEditBarMoved(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_bar_moved", screen)
    class PDFSearch(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_search", screen)
    class PDFReaderViewMode(screen: AppScreen = AppScreen.PDFReader) : UserAction("pdf_reader_view_mode", screen)
    //endregion
    //region scanner
    class ScanOpen(screen: AppScreen = AppScreen.Scanner) : UserAction("scan_open", screen)
    /**
     * No default screen; the mode string, "pdf" or "image", becomes value.
     */
    class ScanMode(screen: AppScreen, type: ScanModeType) : UserAction("scan_mode", screen, type.name) {
        sealed class ScanModeType(val name: String) {
            data object Pdf : ScanModeType("pdf")
            data object Image : ScanModeType("image")
        }
    }

    /**
     * The count is converted with toString straight into extra, so 4 becomes "4", unlike most
     * counted actions, which use EventsExtraParams.
     */
    class ScanRotate(screen: AppScreen, numberOfFiles: Int) : UserAction("scan_rotate", screen, extra = numberOfFiles.toString())
    class ScanPerformReorder(screen: AppScreen = AppScreen.Scanner) : UserAction("scan_perform_reorder", screen)
    /**
     * The page count is serialized by EventsExtraParams but placed in value, not extra.
     */
    class ScanAsPdf(screen: AppScreen = AppScreen.Scanner, numberOfPages: Int) : UserAction(action = "scan_as_pdf", screen = screen, value = EventsExtraParams(numberOfPages = numberOfPages).getExtras())
    /**
     * The third positional argument is value, so, as with ScanAsPdf, the page-count string lands
     * in value.
     */
    class ScanAsImage(screen: AppScreen = AppScreen.Scanner, numberOfPages: Int) : UserAction(action = "scan_as_image", screen, EventsExtraParams(numberOfPages = numberOfPages).getExtras())
    //endregion
    class OpenTool(screen: AppScreen, toolName: String, referrer: AppReferrer, numberOfFiles: Int) : UserAction("open_tool", screen, toolName, referrer, EventsExtraParams(numberOfFiles = numberOfFiles).getExtras())
}
