/*
 * Suspending contract to list, store and remove signatures, where removal goes by the signature's
 * id.
 */
package com.solsatro.signaturekit.core.repository

import com.solsatro.signaturekit.core.model.Signature

/** Persists saved signatures. */
interface SignatureRepository {
    suspend fun getAll(): List<Signature>
    suspend fun save(signature: Signature)
    suspend fun delete(id: String)
}
