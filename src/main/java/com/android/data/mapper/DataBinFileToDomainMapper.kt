/*
 * Declares how a data-layer result holding recycle-bin file models becomes the matching domain
 * result.
 */
package com.android.data.mapper

import com.android.data.models.BinFileDataModel
import com.android.data.models.DataResult
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult

interface DataBinFileToDomainMapper {
    fun mapBinFiles(result: DataResult<List<BinFileDataModel>>): DomainResult<List<DomainBinFile>>
}
