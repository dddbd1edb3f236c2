/*
 * Declares a member-less marker annotation named for mobile previews.
 */
package com.android.ilovepdf.ui.utils.preview_objects

annotation class MobilePreview
