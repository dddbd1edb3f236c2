/*
 * Names cloud file operations, each paired with the lowercase string held in action.
 */
package com.android.ilovepdf.analytics

enum class CloudAction(val action: String) {
    UPLOAD("upload"),
    DOWNLOAD("download"),
    DELETE("delete"),
    SHARE("share"),
    REWRITE("rewrite"),
    NEW_COPY("new_copy"),
    CREATE_FOLDER("create_folder"),
}
