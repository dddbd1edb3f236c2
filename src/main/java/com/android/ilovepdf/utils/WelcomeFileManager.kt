/*
 * Single-method contract for creating the welcome file on the device.
 */
package com.android.ilovepdf.utils

interface WelcomeFileManager {
    fun createWelcomeFileManager()
}
