// Stand-in replacement of the PDF-processing API (see PdfApiServer): the self-signed certificate for 127.0.0.1 that
// the local server answers HTTPS with, made at run time with BouncyCastle.
package com.solsatro.ilovepdfsdk.stubs.server

import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

internal class LocalTls private constructor(val sslContext: SSLContext, private val certificate: X509Certificate) {

    /** A PKCS12 trust store holding only this certificate. */
    fun writeTrustStore(file: File) {
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setCertificateEntry("local-pdf-api", certificate)
        file.outputStream().use { store.store(it, STORE_PASSWORD.toCharArray()) }
    }

    companion object {
        const val STORE_PASSWORD = "local-pdf-api"

        fun create(): LocalTls {
            val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
            val name = X500Name("CN=127.0.0.1")
            val now = System.currentTimeMillis()
            // Unlike a CA-issued certificate, this one is self-signed and valid only from an hour
            // before creation to a day after, so clients must trust the store that writeTrustStore
            // writes.
            val holder = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now - 3_600_000), Date(now + 86_400_000), name, keys.public)
                .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                .build(JcaContentSignerBuilder("SHA256withECDSA").build(keys.private))
            val certificate = JcaX509CertificateConverter().getCertificate(holder)
            val password = STORE_PASSWORD.toCharArray()
            val keyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            keyStore.setKeyEntry("server", keys.private, password, arrayOf(certificate))
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }.keyManagers
            return LocalTls(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }, certificate)
        }
    }
}
