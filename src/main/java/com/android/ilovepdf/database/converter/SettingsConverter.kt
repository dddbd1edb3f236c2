/*
 * Lets Room store a list of tool limits as one JSON string through Gson and rebuild the list on
 * read, using the same TypeToken pattern as the file converters.
 */
package com.android.ilovepdf.database.converter

import androidx.room.TypeConverter
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SettingsConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun fromLimitListToString(list: List<ToolLimitsDBModel>): String = Gson().toJson(list)

        @TypeConverter
        @JvmStatic
        fun fromStringToLimitsList(value: String): List<ToolLimitsDBModel> {
            val resultType: Type = object : TypeToken<List<ToolLimitsDBModel>>() {}.type
            // A malformed stored string makes Gson throw here instead of returning an empty list.
            return Gson().fromJson(value, resultType)
        }
    }
}
