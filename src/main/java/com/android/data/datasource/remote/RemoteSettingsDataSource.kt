/*
 * Handles the remote side of settings: usage limits, purchase validation and restore, app
 * settings, contact-form submission and NPS polls. The limits, purchase, settings and contact-form
 * methods follow the same path. They call a SettingsApiService endpoint, pass the raw response
 * through the inherited handleApiResponse, convert it with ApiToDataMapper, and return a Flow that
 * emits that single result. Any exception along the way becomes a Flow emitting DataResult.Error.
 * The NPS methods use NPSApiService instead: they return null or only print the stack trace when
 * something fails.
 */
package com.android.data.datasource.remote

import com.android.common.billing.Store
import com.android.common.models.polls.Poll
import com.android.data.ContactFormProvider
import com.android.data.LocaleProvider
import com.android.data.api.DeviceProvider
import com.android.data.api.NPSApiService
import com.android.data.api.SettingsApiService
import com.android.data.api.models.ContactFormParams
import com.android.data.api.models.DeviceInfo
import com.android.data.api.models.NpsInfoBody
import com.android.data.api.models.PurchaseApiModel
import com.android.data.api.models.RestoreApiModel
import com.android.data.datasource.SettingsDataSource
import com.android.data.mapper.ApiToDataMapper
import com.android.data.models.AuthDataModel
import com.android.data.models.ContactFormDataModel
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.PurchaseDataModel
import com.android.data.models.SettingsDataModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class RemoteSettingsDataSource(
    private val settingsApiService: SettingsApiService,
    private val npsApiService: NPSApiService,
    private val contactFormProvider: ContactFormProvider,
    private val mapper: ApiToDataMapper,
    private val localeProvider: LocaleProvider,
    private val deviceProvider: DeviceProvider
) : RemoteDataSource(), SettingsDataSource {

    /**
     * The network call runs when this suspend function is invoked, not when the returned flow is
     * collected. The flow only emits a value that was already computed, and collecting it twice
     * does not repeat the request.
     */
    override suspend fun getLimits(type: String): Flow<DataResult<List<LimitDataModel>>> {
        return try {
            val apiResponse = settingsApiService.getUserLimits(type)
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapApiLimits(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    /**
     * Because this `when` is an expression without an else branch, adding another Store value
     * makes this stop compiling until a branch is added. The same holds for restorePurchase.
     */
    override suspend fun validatePurchase(purchase: PurchaseDataModel): Flow<DataResult<Unit>> =
        when (purchase.store) {
            Store.PLAY_STORE -> validateGooglePurchase(purchase)
            Store.APP_GALLERY -> validateAppGalleryPurchase(purchase)
        }

    /**
     * Of the two validation paths, only this one prints the stack trace before wrapping the
     * exception.
     */
    private suspend fun validateGooglePurchase(purchase: PurchaseDataModel): Flow<DataResult<Unit>> {
        return try {
            val params = mapPurchase(purchase)
            val apiResponse = settingsApiService.validateGooglePurchase(params)
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapApiValidation(response)
            flow { emit(result) }
        } catch (e: Exception) {
            e.printStackTrace()
            flow { emit(DataResult.Error(e)) }
        }
    }

    private suspend fun validateAppGalleryPurchase(purchase: PurchaseDataModel): Flow<DataResult<Unit>> {
        return try {
            val params = mapPurchase(purchase)
            val apiResponse = settingsApiService.validateAppGalleryPurchase(params)
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapApiValidation(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    /**
     * The arguments are positional, so their order must match the PurchaseApiModel constructor:
     * product id, transaction id, date, receipt.
     */
    private fun mapPurchase(purchase: PurchaseDataModel) =
        PurchaseApiModel(
            purchase.productId,
            purchase.transactionId,
            purchase.date,
            purchase.receipt
        )

    override suspend fun restorePurchase(purchase: PurchaseDataModel): Flow<DataResult<AuthDataModel>> =
        when (purchase.store) {
            Store.PLAY_STORE -> restorePlayStorePurchase(purchase)
            Store.APP_GALLERY -> restoreAppGalleryPurchase(purchase)
        }

    /**
     * The restore request carries only the transaction id and receipt. The product id, date and
     * store are not sent, and the store only chooses the endpoint.
     */
    private suspend fun restorePlayStorePurchase(purchase: PurchaseDataModel): Flow<DataResult<AuthDataModel>> {
        return try {
            val params =
                RestoreApiModel(purchase.transactionId, receipt = purchase.receipt)
            val apiResponse = settingsApiService.restorePurchases(params)
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapApiAuth(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    private suspend fun restoreAppGalleryPurchase(purchase: PurchaseDataModel): Flow<DataResult<AuthDataModel>> {
        return try {
            val params =
                RestoreApiModel(purchase.transactionId, receipt = purchase.receipt)
            val apiResponse = settingsApiService.restoreAppGalleryPurchases(params)
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapApiAuth(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    /**
     * App settings come from the getUsesLimits endpoint, read through mapUsesLimitsResponse.
     */
    override suspend fun getSettings(): Flow<DataResult<SettingsDataModel>> {
        return try {
            val apiResponse = settingsApiService.getUsesLimits()
            val response = handleApiResponse(apiResponse)
            val result = mapper.mapUsesLimitsResponse(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    override suspend fun sendContactForm(params: ContactFormDataModel): Flow<DataResult<Unit>> {
        return try {
            val url = contactFormProvider.url
            // Builds a Basic authorization value with the provider's API key as the user name and
            // the fixed password "x".
            val credentials = Credentials.basic(contactFormProvider.apiKey, "x")
            // The attachment part is built only when a log file is present. Otherwise null is
            // passed and the form goes without an attachment.
            val filePart = params.logFile?.let { createLogFilePart(it) }
            // The form params must be built, including their custom fields, before requestBodyMap
            // reads them.
            val paramsMap = getContactParams(params)

            val requestMap = requestBodyMap(paramsMap)
            val apiResponse = settingsApiService.sendContactForm(url, credentials, requestMap, filePart)

            val response = handleApiResponse(apiResponse)
            val result = mapper.mapFormSentResponse(response)
            flow { emit(result) }
        } catch (e: Exception) {
            flow { emit(DataResult.Error(e)) }
        }
    }

    /**
     * Turns the form params into named multipart text parts by reflection, so adding a field to
     * ContactFormParams sends it automatically unless it is added to the exclusion list. For
     * example, a priority of 2 becomes a part named "priority" with the body "2", and a null field
     * becomes an empty part.
     */
    private fun requestBodyMap(params: ContactFormParams): Map<String, @JvmSuppressWildcards RequestBody> {
        val map = mutableMapOf<String, RequestBody>()

        // Every declared field except custom_fields, id and country is sent as a plain text part
        val fields = ContactFormParams::class.java.declaredFields
            .filter { it.name !in listOf("custom_fields", "id", "country") }

        // isAccessible is needed because Kotlin properties are backed by private fields, and
        // reading them otherwise throws IllegalAccessException.
        fields.forEach { field ->
            field.isAccessible = true
            map[field.name] = createRequestBody(field.get(params)?.toString() ?: "")
        }

        // Handle custom_fields by iterating over map keys and values
        params.custom_fields?.let { customFields ->
            customFields.keys.forEach { key ->
                map["custom_fields[$key]"] = createRequestBody(customFields[key] ?: "")
            }
        }
        // A custom field with key k is sent as "custom_fields[k]", and a null value becomes an
        // empty string.
        return map
    }

    private fun createRequestBody(value: String): RequestBody {
        return value.toRequestBody("text/plain".toMediaType())
    }

    /**
     * The file is always labelled application/octet-stream whatever it contains, and it is sent
     * under the field name "attachments[]" with its own file name.
     */
    private fun createLogFilePart(logFile: File): MultipartBody.Part {
        val mediaType = "application/octet-stream".toMediaType()
        val requestFile = logFile.asRequestBody(mediaType)
        return MultipartBody.Part.createFormData("attachments[]", logFile.name, requestFile)
    }

    /**
     * id and country are set on the params here, but requestBodyMap leaves them out of the sent
     * parts.
     */
    private fun getContactParams(params: ContactFormDataModel): ContactFormParams {
        val formParams = ContactFormParams(
            id = params.id,
            name = params.name,
            description = params.description,
            subject = params.subject,
            email = params.email,
            priority = params.priority,
            country = params.country,
            responder_id = params.agentId.toLong(),
        )

        // The device details go through setupCustomFields rather than plain fields, so in the
        // request they appear only under custom_fields.
        formParams.setupCustomFields(
            DeviceInfo(
                brand = params.brand,
                model = params.model,
                osVersion = params.osVersion,
                appVersion = params.appVersion
            )
        )

        return formParams
    }

    override suspend fun getUserNPS(
        isPremium: Boolean,
        isRegistered: Boolean,
        userId: String?
    ): Poll? {
        // The flags are sent as 1 or 0. Any exception gives null, so a caller cannot tell a failed
        // call from a missing poll.
        return try {
            val result = npsApiService.getNps(
                locale = localeProvider.getLocale(),
                platform = deviceProvider.getPlatform(),
                version = deviceProvider.getVersion(),
                premium = if (isPremium) 1 else 0,
                registered = if (isRegistered) 1 else 0,
                deviceId = deviceProvider.getDeviceId(),
                userId = userId
            )
            return result.data
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * pollId, and userId when present, must be numeric strings. Otherwise toInt throws, the catch
     * swallows the error and no interaction is sent. A null userId is sent as null.
     */
    override suspend fun npsInteraction(pollId: String, userId: String?) {
        try {
            val params = NpsInfoBody(
                pollId = pollId.toInt(),
                userId = userId?.toInt(),
                deviceId = deviceProvider.getDeviceId()
            )
            npsApiService.npsInteraction(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No poll id is passed here, so NpsInfoBody's default for that field is used, and only the
     * user and device identify what is deleted.
     */
    override suspend fun deleteNpsInteraction(userId: String?) {
        try {
            val params = NpsInfoBody(
                userId = userId?.toInt(),
                deviceId = deviceProvider.getDeviceId()
            )
            npsApiService.deleteNpsInteraction(
                params
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
