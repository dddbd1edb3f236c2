/*
 * Builds the fragment arguments for a document read through a DataProvider and reports the
 * provider's title. getArguments wraps the provider in a single DocumentDescriptor and stores it
 * with the configuration in a new Bundle under fixed keys. The provider must also be Parcelable,
 * or a NutrientException is thrown before the Bundle is filled.
 */
package com.pspdfkit.jetpack.compose.interactors

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment

import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.providers.DataProvider
import com.pspdfkit.exceptions.NutrientException
import com.pspdfkit.ui.DocumentDescriptor

import java.util.ArrayList

/**
 * DataProvider based implementation of [DocumentState].
 */
class DocumentStateWithDataProvider internal constructor(
    context: Context,
    val dataProvider: DataProvider,
    configuration: PdfActivityConfiguration,
    override var state: MutableState<Fragment.SavedState?>
) : DocumentState(context, configuration) {

    /**
     * @return A [Bundle] with the [PdfFragment] arguments set.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        val descriptors = ArrayList<DocumentDescriptor>()
        // Bundle values must be Parcelable, so a non-Parcelable provider is rejected here instead
        // of failing later.
        val nonNullDataProvider = if (dataProvider is Parcelable) {
            dataProvider
        } else {
            throw NutrientException("The DataProvider must implement Parcelable when used with the PdfActivity.")
        }
        // The list always holds exactly one descriptor, built from just this provider.
        descriptors.add(DocumentDescriptor.fromDataProviders(listOf(nonNullDataProvider), emptyList(), emptyList()))
        result.putParcelableArrayList("Nutri.DocumentDescriptors", descriptors)
        result.putParcelable("Nutri.Configuration", this.configuration)
        return result
    }

    override fun getTitle(): String {
        // Unlike the URI-based title, there is no fallback to a blank string.
        return dataProvider.title
    }
}
