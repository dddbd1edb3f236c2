package com.solsatro.ilovepdfsdk.params

/**
 * The mode of split task
 */
enum class SplitMode(val value: String) {
    /**
     * value is the text stored in SplitParams._mode and sent as split_mode.
     */
    RANGES("ranges"),
    FIXED_RANGE("fixed_range"),
    REMOVE_PAGES("remove_pages"),
    FILESIZE("filesize")
}
