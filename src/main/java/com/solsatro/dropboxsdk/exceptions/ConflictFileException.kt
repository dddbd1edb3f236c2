package com.solsatro.dropboxsdk.exceptions

import com.dropbox.core.LocalizedText
import com.dropbox.core.v2.files.UploadError
import com.dropbox.core.v2.files.UploadErrorException

/**
 * ConflictFileException represents an UploadErrorException but with a different name,
 * this is just to differentiate them and have a specialized exception for a conflict.
 * @constructor Creates an instance.
 * @param errorValue The request failed because a file with the same path already exists.
 */
class ConflictFileException(
    message: String?,
    requestId: String?,
    userMessage: LocalizedText?,
    errorValue: UploadError?
) : UploadErrorException(message, requestId, userMessage, errorValue)
