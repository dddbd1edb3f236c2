/*
 * Defines the app's route strings as a closed set of objects. Two of them build concrete routes by
 * URI-encoding their arguments into the declared templates.
 */
package com.android.ilovepdf.ui.navigation

import android.net.Uri

sealed class AppTopRoute(val route: String) {
    data object Home : AppTopRoute("home")
    data object Tools : AppTopRoute("tools")
    data object Files : AppTopRoute("files")
    data object Scanner : AppTopRoute("scanner")
    data object Settings : AppTopRoute("settings")
    data object CloudFileManager :
        AppTopRoute("cloud_file_manager/{type}/{id}?path={path}&parentName={parentName}"){
        /**
         * Query parameters are added only when non-null, so path "a/b" alone gives
         * "cloud_file_manager/t/i?path=a%2Fb", and leaving out both optional values adds no "?".
         */
        fun createRoute(type: String, id: String, path: String? = null, parentName: String? = null) : String
            = "cloud_file_manager/${Uri.encode(type)}/${Uri.encode(id)}" + listOfNotNull(
                path?.let { "path=${Uri.encode(it)}" },
                parentName?.let { "parentName=${Uri.encode(it)}" }
            ).joinToString("&").let { if (it.isEmpty()) "" else "?$it" }
    }
    data object FileManager : AppTopRoute("file_manager/{path}"){
        fun createRoute(path: String) = "file_manager/${Uri.encode(path)}"
    }
}
