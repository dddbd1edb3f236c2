/*
 * Lists the actions a file bottom sheet can offer, each tagged with a distinct power-of-two flag
 * so flags can be OR-ed together without overlap.
 */
package com.android.ilovepdf.utils

enum class BottomSheetFilesActions(val flag: Int) {
    TOOLS(1),
    SHARE(2),
    RENAME(4),
    MOVE(8),
    DELETE(16),
    COPY(32),
    DUPLICATE(64),
    COMPRESS(128),
    CREATE_FOLDER_WITH_SELECTION(32768),
    CHANGE_FOLDER_COLOR(256),
    ADD_REMOVE_FAVORITE(512),
    DOWNLOAD(1024),
    UPLOAD_TO_CLOUD(2048),
    MOVE_TO_BIN(4096),
    RESTORE_FROM_BIN(8192),
    PREVIEW_FILE_FROM_BIN(16384)
}
