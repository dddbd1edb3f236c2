/*
 * Tells Glance where and how each widget's state is kept. Each fileKey gets its own DataStore
 * file, named with a prefix, and holds WidgetState encoded as JSON. A file that does not parse
 * raises CorruptionException; no corruption handler is passed, so the error reaches the reader.
 */
package com.android.ilovepdf.widgets.stateDefinition

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import androidx.glance.state.GlanceStateDefinition
import com.android.ilovepdf.widgets.model.WidgetState
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Keeps each widget's [WidgetState] as JSON in its own DataStore file; a widget with nothing
 * stored yet is [WidgetState.Loading].
 */
object WidgetStateDefinition : GlanceStateDefinition<WidgetState> {

    private const val FILE_PREFIX = "widget_state_"

    /**
     * The store takes its file from getLocation, so both always agree on the path for a fileKey.
     */
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<WidgetState> =
        DataStoreFactory.create(serializer = WidgetStateSerializer) { getLocation(context, fileKey) }

    override fun getLocation(context: Context, fileKey: String): File =
        context.dataStoreFile(FILE_PREFIX + fileKey)

    private object WidgetStateSerializer : Serializer<WidgetState> {
        // This is what readers get before anything has been written for a widget.
        override val defaultValue: WidgetState = WidgetState.Loading

        // The whole stream is read into memory as UTF-8 text before decoding.
        override suspend fun readFrom(input: InputStream): WidgetState = try {
            Json.decodeFromString(WidgetState.serializer(), input.readBytes().decodeToString())
        } catch (e: SerializationException) {
            // Only SerializationException is wrapped; IO errors pass through unchanged.
            throw CorruptionException("Could not read the widget state", e)
        }

        override suspend fun writeTo(t: WidgetState, output: OutputStream) {
            // Writes the same JSON form that readFrom decodes.
            output.write(Json.encodeToString(WidgetState.serializer(), t).encodeToByteArray())
        }
    }
}
