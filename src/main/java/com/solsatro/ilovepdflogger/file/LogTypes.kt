/*
 * Defines a closed set of log categories as singleton objects, and toString turns each one into a
 * fixed upper-case label.
 */
package com.solsatro.ilovepdflogger.file

sealed class LogTypes {
    object Landing : LogTypes()
    object Premium : LogTypes()
    object Files : LogTypes()
    object Scanner : LogTypes()
    object Settings : LogTypes()
    object Tools : LogTypes()
    object Viewer : LogTypes()
    object AppStatus : LogTypes()
    object Exception : LogTypes()
    object Screen : LogTypes()

    /**
     * Because the class is sealed, this when needs no else branch, and a new category without a
     * case here will not compile.
     */
    override fun toString(): String = when (this) {
        is Landing -> "LANDING"
        is Premium -> "PREMIUM"
        is Files -> "FILES"
        is Scanner -> "SCANNER"
        is Settings -> "SETTINGS"
        is Tools -> "TOOLS"
        is Viewer -> "VIEWER"
        is AppStatus -> "APP_STATUS"
        is Exception -> "EXCEPTION"
        is Screen -> "SCREEN"
    }

}
