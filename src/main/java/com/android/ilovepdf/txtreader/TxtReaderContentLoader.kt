/*
 * Declares suspending loading of reader content, with any failure returned inside the Result.
 */
package com.android.ilovepdf.txtreader

interface TxtReaderContentLoader {
    suspend fun load(input: TxtReaderInput): Result<TxtReaderContent>
}
