/*
 * Records a tool name together with its Long date.
 */
package com.android.ilovepdf.database.models

data class RecentToolDBModel(
    val tool: String,
    val date: Long
)
