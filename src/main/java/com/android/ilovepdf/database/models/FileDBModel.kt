/*
 * File record with a path and a name; color defaults to null and favorite to false, and both can
 * be reassigned.
 */
package com.android.ilovepdf.database.models

data class FileDBModel (
    val path : String ,
    val name : String,
    var color : String? = null,
    var favorite : Boolean? = false
)
