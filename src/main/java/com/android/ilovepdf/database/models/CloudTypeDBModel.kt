/*
 * Fixed set of four cloud service kinds, held as enum constants.
 */
package com.android.ilovepdf.database.models

enum class CloudTypeDBModel {
    DRIVE, DROPBOX, ONE_DRIVE, SHARE_POINT
}
