/*
 * Picks the A/B test variant for one experiment from the remote config and the identity exposed by
 * ExperimentProvider. getVariant checks its rules in a fixed order and stops at the first that
 * applies: missing config or no variants, then platform support, then user and device tester
 * overrides, then the enabled flag, then forceVariant, and last a hash bucket of experiment and
 * device id matched against each variant's range. getVariantResultById is the one place where a
 * variant id string becomes a VariantResult. getAssignments runs getVariant once for each
 * configured experiment.
 */
package com.mobile.ilovepdf.ilovepdfexperiments

import com.mobile.ilovepdf.ilovepdfexperiments.models.Experiment
import com.mobile.ilovepdf.ilovepdfexperiments.models.ExperimentAssignment
import com.mobile.ilovepdf.ilovepdfexperiments.models.ExperimentConfig
import com.mobile.ilovepdf.ilovepdfexperiments.models.PlatformConfig
import com.mobile.ilovepdf.ilovepdfexperiments.models.TesterOverrideConfig
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantConfig
import com.mobile.ilovepdf.ilovepdfexperiments.models.VariantResult
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.math.max

internal class ExperimentManagerImpl(
    private val experimentProvider: ExperimentProvider,
) : ExperimentManager {

    override fun getVariant(experiment: Experiment): VariantResult {
        return try {
            val abTestingRemoteConfig =
                experimentProvider.abTestingRemoteConfig
                    ?: return VariantResult.Default
            // Only the first config whose id equals the experiment's value is used, so later
            // duplicates are ignored.
            val experimentConfig =
                abTestingRemoteConfig.experiments.orEmpty()
                    .firstOrNull { it.id == experiment.value }
                    ?: return VariantResult.Default
            val variants = experimentConfig.variants.orEmpty()

            if (variants.isEmpty()) {
                return VariantResult.Default
            }
            // The platform check runs before tester overrides, so an override has no effect on an
            // unsupported platform or app version.
            if (!isSupportedPlatform(experimentConfig)) {
                return getDefaultVariantResult(experiment, experimentConfig, variants)
            }

            // Blank ids count as absent, so a blank device id skips both the device override and
            // bucketing.
            val deviceId = experimentProvider.deviceId.takeUnless { it.isNullOrBlank() }
            val userId = experimentProvider.userId.takeUnless { it.isNullOrBlank() }
            val testerOverrides = abTestingRemoteConfig.testerOverrides.orEmpty()

            // A user override wins over a device override. An override naming an id that is not in
            // this experiment's variants, or not mapped for this experiment, resolves to null and
            // falls through.
            userId
                ?.let { getVariantResultById(experiment, findUserOverrideVariantId(testerOverrides, it, experimentConfig.id), variants) }
                ?.let { return it }

            deviceId
                ?.let { getVariantResultById(experiment, findDeviceOverrideVariantId(testerOverrides, it, experimentConfig.id), variants) }
                ?.let { return it }

            // Overrides were already checked above, so they still apply to a disabled experiment.
            // An enabled value of null counts as disabled.
            if (experimentConfig.enabled != true) {
                return getDefaultVariantResult(experiment, experimentConfig, variants)
            }

            // forceVariant affects everyone once the experiment is enabled and no override
            // matched. A forced id that is missing or unknown falls through to bucketing.
            getVariantResultById(experiment, experimentConfig.forceVariant, variants)
                ?.let { return it }
            if (deviceId == null) {
                return getDefaultVariantResult(experiment, experimentConfig, variants)
            }

            val bucket = generateExperimentBucket(
                experimentId = experiment.value,
                deviceId = deviceId,
            )
            // The first variant whose range holds the bucket wins, so overlapping ranges favour
            // the earlier variant. A bucket in no range gets the default variant.
            val configId = variants.firstOrNull { containsBucket(it, bucket) }?.id
            getVariantResultById(experiment, configId, variants)
                ?: getDefaultVariantResult(experiment, experimentConfig, variants)
        } catch (_: Exception) {
            // Any exception, including a missing hash algorithm, yields Default instead of
            // propagating.
            VariantResult.Default
        }
    }

    /**
     * Experiments whose id matches no Experiment constant, or whose resolved result has a null
     * value, are left out of the list.
     */
    override fun getAssignments(): List<ExperimentAssignment> {
        val abTestingRemoteConfig = experimentProvider.abTestingRemoteConfig ?: return emptyList()

        return abTestingRemoteConfig.experiments.orEmpty()
            .mapNotNull { experimentConfig ->
                val experiment = Experiment.fromValue(experimentConfig.id) ?: return@mapNotNull null
                val variant = getVariant(experiment).value ?: return@mapNotNull null
                ExperimentAssignment(
                    experimentId = experiment.value,
                    variantId = variant,
                )
            }
    }

    /**
     * A defaultVariant that is null, absent from variants or unmapped for the experiment gives
     * VariantResult.Default.
     */
    private fun getDefaultVariantResult(
        experiment: Experiment,
        experimentConfig: ExperimentConfig,
        variants: List<VariantConfig>,
    ): VariantResult {
        return getVariantResultById(
            experiment = experiment,
            variantId = experimentConfig.defaultVariant,
            variants = variants,
        ) ?: VariantResult.Default
    }

    /**
     * The first override matching both the user id and the experiment id wins.
     */
    private fun findUserOverrideVariantId(
        overrides: List<TesterOverrideConfig>,
        userId: String,
        experimentId: String?,
    ): String? = overrides.firstOrNull { it.userId == userId && it.experimentId == experimentId }?.variantId

    private fun findDeviceOverrideVariantId(
        overrides: List<TesterOverrideConfig>,
        deviceId: String,
        experimentId: String?,
    ): String? = overrides.firstOrNull { it.deviceId == deviceId && it.experimentId == experimentId }?.variantId

    /**
     * A null or blank platform type or app version, or an empty platform list, counts as
     * unsupported. One matching entry is enough.
     */
    private fun isSupportedPlatform(experimentConfig: ExperimentConfig): Boolean {
        val currentPlatformType = experimentProvider.platformType.takeUnless { it.isNullOrBlank() } ?: return false
        val currentAppVersion = experimentProvider.appVersion.takeUnless { it.isNullOrBlank() } ?: return false

        return experimentConfig.platform.orEmpty().any {
            it.supports(
                currentPlatformType = currentPlatformType,
                currentAppVersion = currentAppVersion,
            )
        }
    }

    private fun PlatformConfig.supports(
        currentPlatformType: String,
        currentAppVersion: String,
    ): Boolean {
        // The type is compared ignoring case. Entries with no type or a blank version never match.
        val configuredType = type ?: return false
        val configuredVersion = version.takeUnless { it.isNullOrBlank() } ?: return false

        return configuredType.equals(currentPlatformType, ignoreCase = true) &&
                isSameOrHigherVersionThan(
                    currentVersion = currentAppVersion,
                    minimumSupportedVersion = configuredVersion,
                )
    }

    /**
     * Compares numerically part by part and pads the shorter list with zeros. For example, "2.10"
     * against "2.9" compares 10 with 9 and returns true, while "2.0" against "2" is equal and
     * returns true. A version that cannot be parsed on either side returns false.
     */
    private fun isSameOrHigherVersionThan(
        currentVersion: String,
        minimumSupportedVersion: String,
    ): Boolean {
        val currentParts = currentVersion.toVersionParts() ?: return false
        val minimumParts = minimumSupportedVersion.toVersionParts() ?: return false

        repeat(max(currentParts.size, minimumParts.size)) { index ->
            val currentPart = currentParts.getOrElse(index) { 0 }
            val minimumPart = minimumParts.getOrElse(index) { 0 }

            if (currentPart != minimumPart) {
                return currentPart > minimumPart
            }
        }

        return true
    }

    private fun String.toVersionParts(): List<Int>? {
        // The regex skips leading non-digits and captures the first dotted run of digits, so
        // "v3.2.1-beta" gives [3, 2, 1]. A string with no digits gives null, and so does a part
        // too large for Int.
        val version = VERSION_REGEX
            .find(this.trim())
            ?.groupValues
            ?.getOrNull(1)
            ?: return null

        return version
            .split(".")
            .map { it.toIntOrNull() ?: return null }
    }

    private fun getVariantResultById(
        experiment: Experiment,
        variantId: String?,
        variants: List<VariantConfig>,
    ): VariantResult? {
        // The id must be in variants and be one of the two ids known for this experiment. The when
        // has no else branch, so each Experiment value needs its own branch here.
        return variants
            .firstOrNull { it.id == variantId }
            ?.id
            ?.let { resolvedVariantId ->
                when (experiment) {
                    Experiment.FileManagerFilters -> when (resolvedVariantId) {
                        WITH_FILTERS_VARIANT -> VariantResult.WithFilters
                        WITHOUT_FILTERS_VARIANT -> VariantResult.WithoutFilters
                        else -> null
                    }
                    Experiment.ProductChooser -> when (resolvedVariantId) {
                        WITH_WEEKLY_BOXES -> VariantResult.WeeklyPriceChooser
                        WITH_OLD_PRODUCT_BOXES -> VariantResult.OldPriceChooser
                        else -> null
                    }
                    Experiment.ToolLanding -> when (resolvedVariantId) {
                        NEW_LANDING_VARIANT -> VariantResult.NewToolsLanding
                        OLD_LANDING_VARIANT -> VariantResult.OldToolsLanding
                        else -> null
                    }
                }
            }
    }

    private fun containsBucket(
        variantConfig: VariantConfig,
        bucket: Int,
    ): Boolean {
        // The range includes from and excludes to: from 0 and to 5000 covers buckets 0 to 4999. A
        // missing bound never matches.
        val bucketConfig = variantConfig.bucket ?: return false
        val from = bucketConfig.from ?: return false
        val to = bucketConfig.to ?: return false
        return bucket in from until to
    }

    // Takes the first four bytes of the SHA-256 hash as an unsigned number and maps it to a bucket.
    @Throws(NoSuchAlgorithmException::class)
    private fun generateExperimentBucket(
        experimentId: String,
        deviceId: String,
    ): Int {
        // Including the experiment id keeps a device's bucket stable for one experiment but
        // independent across experiments.
        val input = "$experimentId:$deviceId"
        val hash = MessageDigest.getInstance(HASH_ALGORITHM).digest(input.toByteArray(Charsets.UTF_8))

        // Masking each byte before shifting keeps the value non-negative, so the result is always
        // 0 to 9999. For example, the bytes 00 00 27 10 give 10000, which falls in bucket 0.
        return ((
            ((hash[0].toLong() and BYTE_MASK) shl 24) or
                ((hash[1].toLong() and BYTE_MASK) shl 16) or
                ((hash[2].toLong() and BYTE_MASK) shl 8) or
                (hash[3].toLong() and BYTE_MASK)
            ) % BUCKET_COUNT).toInt()
    }

    private companion object {
        const val WITH_FILTERS_VARIANT = "with_filters"
        const val WITHOUT_FILTERS_VARIANT = "without_filters"
        const val WITH_WEEKLY_BOXES = "weekly_price"
        const val WITH_OLD_PRODUCT_BOXES = "without_weekly_price"
        const val OLD_LANDING_VARIANT = "old_landing"
        const val NEW_LANDING_VARIANT = "new_landing"
        const val HASH_ALGORITHM = "SHA-256"
        /**
         * Buckets run from 0 to 9999, so ranges covering all devices span from 0 up to 10000.
         */
        const val BUCKET_COUNT = 10_000
        const val BYTE_MASK = 0xFF.toLong()
        val VERSION_REGEX = Regex("^\\D*(\\d+(?:\\.\\d+)*)")
    }
}
