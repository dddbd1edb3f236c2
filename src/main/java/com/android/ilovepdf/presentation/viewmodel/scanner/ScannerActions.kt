/*
 * Lists the fixed set of scanner screen events as singleton cases of a sealed class.
 */
package com.android.ilovepdf.presentation.viewmodel.scanner

sealed class ScannerActions {
    object TakePicture : ScannerActions()
    object LookingForDocument : ScannerActions()
    object DocumentFound : ScannerActions()
    object HideProcessInfo : ScannerActions()
}
