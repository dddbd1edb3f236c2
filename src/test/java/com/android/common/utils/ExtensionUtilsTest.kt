/*
 * Checks ExtensionUtils: which files and which bare extensions count as accepted, with case
 * ignored and whatever the default locale is.
 */
package com.android.common.utils

import java.util.Locale
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ExtensionUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun acceptsKnownExtensionsOfExistingVisibleFilesAndAnyDirectory() {
        assertTrue(ExtensionUtils.isAcceptedFile(folder.newFile("report.PdF")))
        // A directory passes whatever its name, even one ending in exe, which the next line
        // rejects for a file.
        assertTrue(ExtensionUtils.isAcceptedFile(folder.newFolder("photos.exe")))
        assertFalse(ExtensionUtils.isAcceptedFile(folder.newFile("setup.exe")))
        assertFalse(ExtensionUtils.isAcceptedFile(folder.newFile(".hidden.pdf")))
        assertFalse(ExtensionUtils.isAcceptedFile(java.io.File(folder.root, "missing.pdf")))
    }

    @Test
    fun matchesBareExtensionsIgnoringCase() {
        assertTrue(ExtensionUtils.isAcceptedExtension("heic"))
        // Extensions are given without the leading dot; with the dot the match fails.
        assertFalse(ExtensionUtils.isAcceptedExtension(".pdf"))
        // whatever the device's language: Turkish upper-cases "i" to a dotted "İ"
        val device = Locale.getDefault()
        try {
            Locale.setDefault(Locale("tr", "TR"))
            assertTrue(ExtensionUtils.isAcceptedExtension("gif"))
        } finally {
            // Restores the device locale even when the assertion throws, so later tests in the
            // same JVM keep it.
            Locale.setDefault(device)
        }
    }
}
