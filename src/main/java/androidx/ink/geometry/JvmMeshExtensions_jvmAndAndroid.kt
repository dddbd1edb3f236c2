package androidx.ink.geometry

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

/**
 * Returns the raw vertex buffer that the [Mesh] manages, as a read-only [ByteBuffer]. If the
 * native side provides no buffer, an empty one is returned.
 */
public val Mesh.meshOwnedRawVertexBuffer: ByteBuffer
  get() {
    // The native call returns a writable buffer; only the read-only view below is handed to
    // callers.
    var buffer =
      JvmMeshNative.createUnsafelyMutableMeshOwnedRawVertexBuffer(nativePointer)
    if (buffer == null) {
      buffer = ByteBuffer.allocate(0) // Empty buffer when the native side returns none
    }
    return buffer.asReadOnlyBuffer()
  }

/**
 * Returns the raw triangle index buffer that the [Mesh] manages, as a read-only [ShortBuffer] in
 * native byte order. If the native side provides no buffer, an empty one is returned.
 */
public val Mesh.meshOwnedRawTriangleIndexBuffer: ShortBuffer
  get() {
    // Order must be set before asShortBuffer, since the short view keeps the byte order its source
    // had when created.
    var buffer =
      JvmMeshNative.createUnsafelyMutableMeshOwnedRawTriangleIndexBuffer(
        nativePointer
      )
    if (buffer == null) {
      buffer = ByteBuffer.allocate(0) // Empty buffer when the native side returns none
    }
    // Reinterpret the raw bytes as shorts in native byte order.
    return buffer
      .order(ByteOrder.nativeOrder())
      .asShortBuffer()
      .asReadOnlyBuffer()
  }
