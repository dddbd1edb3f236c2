/*
 * Fetches limits for the session's user type from the settings repository and reshapes each
 * emitted result. A successful list is copied, then fixed entries are added for seven tools, each
 * allowing 4000 mb and 100 files. A failed result becomes the built-in defaults, so collectors of
 * this flow only receive Success.
 */
package com.android.domain.usecases

import com.android.domain.SessionManager
import com.android.domain.SettingsRepository
import com.android.domain.defaultValues.LimitsDefaultValues
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetToolsLimitUseCaseImpl(private val repository: SettingsRepository,
private val sessionManager: SessionManager) : GetToolsLimitsUseCase{
    override suspend fun execute(): Flow<DomainResult<List<LimitDomainModel>>> {

        // The user type is read once, when execute is called, so every later emission of the
        // repository flow uses this same value.
        val userType = sessionManager.getUserType()
        return repository.getLimits(userType)
            .map { resultLimits ->
                when(resultLimits) {
                    is DomainResult.Success -> {
                        // Example: a repository list of three entries becomes ten, with the three
                        // originals first and in order, then the seven fixed tools.
                        val list = getList(resultLimits.data)
                        DomainResult.Success(list)
                    }

                    // Fall back to the built-in limits when the repository fails
                    is DomainResult.Error -> {
                        DomainResult.Success(LimitsDefaultValues.default)
                    }
                }

            }
    }

    /**
     * Builds a new list and leaves the input unchanged. Entries already in the input are not
     * checked, so an input entry for ocr would appear next to the added one.
     */
    private fun getList(list : List<LimitDomainModel>) : List<LimitDomainModel>{

        val limits = mutableListOf<LimitDomainModel>()
        list.forEach { limits.add(it) }

        limits.add(
            LimitDomainModel(
                tool = "ocr",
                mb = 4000,
                files = 100
            ))
        limits.add(
            LimitDomainModel(
                tool = "ocrpdf",
                mb = 4000,
                files = 100
            ))
        limits.add(
            LimitDomainModel(
                tool = "compressImage",
                mb = 4000,
                files = 100
            ))
        limits.add(
            LimitDomainModel(
                tool = "convertToJpg",
                mb = 4000,
                files = 100
            ))
        limits.add(
            LimitDomainModel(
                tool = "convertFromJpg",
                mb = 4000,
                files = 100
            ))
        limits.add(
            LimitDomainModel(
                tool = "resizeImage",
                mb = 4000,
                files = 100
            ))

        limits.add(
            LimitDomainModel(
                tool = "pdfA",
                mb = 4000,
                files = 100
            ))




        return limits
    }
}
