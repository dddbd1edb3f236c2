/*
 * Marker interface with no members, so any class can take this type.
 */
package com.android.ilovepdf.ui.model

interface RecentFileItem
