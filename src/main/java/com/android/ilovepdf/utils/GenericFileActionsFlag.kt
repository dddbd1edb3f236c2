/*
 * Defines bit masks for the bottom-sheet actions each screen offers, built by OR-ing action flags.
 * Int extension checks each test a single bit. Callers read a mask with canShow* from a scope
 * where these extensions are visible.
 */
package com.android.ilovepdf.utils

object GenericFileActionsFlag {

    /**
     * 1|2|4|8 gives 15, so every action is shown. LANDING_FAVORITE_FILE equals this value with its
     * flags in a different order.
     */
    val LANDING_RECENT_FILE = GenericFileBottomSheetActions.TOOLS.flag or GenericFileBottomSheetActions.SHARE.flag or GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag or GenericFileBottomSheetActions.GO_TO_FOLDER.flag
    val LANDING_RECENT_FOLDER = GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag
    val LANDING_FAVORITE_FILE = GenericFileBottomSheetActions.TOOLS.flag or GenericFileBottomSheetActions.SHARE.flag or GenericFileBottomSheetActions.GO_TO_FOLDER.flag or GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag
    val LANDING_FAVORITE_FOLDER = GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag

    val IMAGE = GenericFileBottomSheetActions.SHARE.flag or GenericFileBottomSheetActions.GO_TO_FOLDER.flag or GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag
    val IMAGE_WITHOUT_BACK = GenericFileBottomSheetActions.SHARE.flag or GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag
    val IMAGE_WITHOUT_FAVORITE = GenericFileBottomSheetActions.SHARE.flag or GenericFileBottomSheetActions.GO_TO_FOLDER.flag

    /**
     * AND keeps only the tools bit: IMAGE is 2|8|4 = 14, and 1 and 14 is 0, so tools stay hidden.
     */
    fun Int.canShowTools(): Boolean {
        return (GenericFileBottomSheetActions.TOOLS.flag and this) != 0
    }

    fun Int.canShowShare(): Boolean {
        return (GenericFileBottomSheetActions.SHARE.flag and this) != 0
    }

    fun Int.canShowFavorites(): Boolean {
        return (GenericFileBottomSheetActions.ADD_REMOVE_FAVORITE.flag and this) != 0
    }

    fun Int.canShowGoToFolder(): Boolean {
        return (GenericFileBottomSheetActions.GO_TO_FOLDER.flag and this) != 0
    }
}
