/*
 * Turns lists of file and recent-file records into JSON text and back with Gson, so Room can keep
 * each list in one text column. Each write function has a matching read function, and @JvmStatic
 * exposes all of them as static methods for Room's generated code.
 */
package com.android.ilovepdf.database.converter

import androidx.room.TypeConverter
import com.android.ilovepdf.database.models.FileDBModel
import com.android.ilovepdf.database.models.RecentFileDBModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FilesConverter {

    companion object {

        @TypeConverter
        @JvmStatic
        fun fromFileListToString(list: List<FileDBModel>): String = Gson().toJson(list)

        @TypeConverter
        @JvmStatic
        fun fromStringToFileList(value: String): List<FileDBModel> {
            // The anonymous TypeToken subclass keeps the element type that erasure would drop;
            // without it Gson would build maps instead of FileDBModel items.
            val resultType: Type = object : TypeToken<List<FileDBModel>>() {}.type
            // Malformed text makes Gson throw instead of returning an empty list.
            return Gson().fromJson(value, resultType)
        }

        @TypeConverter
        @JvmStatic
        fun fromRecentFilesListToString(list: List<RecentFileDBModel>): String = Gson().toJson(list)

        @TypeConverter
        @JvmStatic
        fun fromStringToRecentFileList(value: String): List<RecentFileDBModel> {
            val resultType: Type = object : TypeToken<List<RecentFileDBModel>>() {}.type
            return Gson().fromJson(value, resultType)
        }
    }
}
