/*
 * Defines two fixed category strings, user and tool, as compile-time constants.
 */
package com.mobile.ilovepdfanalytics.sender

object Category {
    const val USER = "user"
    const val TOOL = "tool"
}
