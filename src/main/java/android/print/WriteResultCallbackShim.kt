package android.print

/**
 * Shim of [PrintDocumentAdapter.WriteResultCallback].
 */
abstract class WriteResultCallbackShim : PrintDocumentAdapter.WriteResultCallback()
