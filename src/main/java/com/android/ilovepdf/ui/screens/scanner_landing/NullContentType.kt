package com.android.ilovepdf.ui.screens.scanner_landing

/**
 * Default content type for list items: every item shares the same (null) type.
 */
internal object NullContentType : (Any?) -> Any? {
    /**
     * Every item gets the same type, so any item's composition can be reused for another.
     */
    override fun invoke(item: Any?): Any? = null
}
