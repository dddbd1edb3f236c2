/*
 * Converts stored signature rows into Signature models and back, passing strokes through
 * SignatureSerializer and storing color by its enum name. Saving skips any signature whose
 * serialized strokes and color already match a stored row, even when its id is new.
 */
package com.solsatro.signaturekit.core.local

import com.solsatro.signaturekit.core.model.Signature
import com.solsatro.signaturekit.core.model.SignatureColor
import com.solsatro.signaturekit.core.repository.SignatureRepository
import com.solsatro.signaturekit.core.serialization.SignatureSerializer

internal class SignatureRepositoryImpl(
    private val dao: SignatureDao,
) : SignatureRepository {
    /**
     * The order follows the query, newest createdAt first.
     */
    override suspend fun getAll(): List<Signature> {
        return dao.getSignatures().map { entity ->
            Signature(
                id = entity.id,
                strokes = SignatureSerializer.deserialize(entity.strokes),
                color = toSignatureColor(entity.color),
                createdAt = entity.createdAt,
            )
        }
    }

    override suspend fun save(signature: Signature) {
        val strokes = SignatureSerializer.serialize(signature.strokes)
        val color = signature.color.name
        // An identical signature (same strokes and color) is already stored.
        if (dao.findSignatureId(strokes = strokes, color = color) != null) return

        // This is reached only when no match exists. An entity whose id is already stored is then
        // replaced by the DAO's insert.
        dao.saveSignature(
            SignatureEntity(
                id = signature.id,
                strokes = strokes,
                color = signature.color.name,
                createdAt = signature.createdAt,
            )
        )
    }

    /**
     * An unknown id deletes nothing.
     */
    override suspend fun delete(id: String) {
        dao.deleteSignature(id)
    }

    // Unknown color names fall back to black.
    private fun toSignatureColor(colorName: String): SignatureColor {
        return SignatureColor.entries.firstOrNull { it.name == colorName } ?: SignatureColor.BLACK
    }
}
