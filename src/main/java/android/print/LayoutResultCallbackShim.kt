package android.print

/**
 * Shim of [PrintDocumentAdapter.LayoutResultCallback].
 */
abstract class LayoutResultCallbackShim : PrintDocumentAdapter.LayoutResultCallback()
