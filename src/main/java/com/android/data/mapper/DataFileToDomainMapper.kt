/*
 * Declares how a data-layer result holding file models becomes a domain result of File objects.
 */
package com.android.data.mapper

import com.android.data.models.DataResult
import com.android.data.models.FileDataModel
import com.android.domain.models.DomainResult
import com.android.domain.models.File

interface DataFileToDomainMapper {
    fun mapFiles(result: DataResult<List<FileDataModel>>): DomainResult<List<File>>
}
