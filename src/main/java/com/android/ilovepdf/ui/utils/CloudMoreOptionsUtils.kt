/*
 * Closed set of cloud menu choices: logging out or storage.
 */
package com.android.ilovepdf.ui.utils

sealed class CloudMoreOptionsUtils{
    object LOG_OUT : CloudMoreOptionsUtils()

    object STORAGE : CloudMoreOptionsUtils()
}
