/*
 * Turns a subscription price into its per-week equivalent while keeping the store's formatted text
 * around the number. Callers give either an ISO-8601 billing period or a product id naming a
 * monthly or annual plan, and both are reduced to a week count for formatWeeklyPrice. That divides
 * the micros by one million and by the weeks, rounds to fraction digits taken from the currency or
 * inferred from the text, and splices the result between the first and last digit of the original
 * string. Any step that cannot work it out returns formattedPrice unchanged.
 */
package com.android.ilovepdf.billing

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import org.threeten.bp.Period

object WeeklyPriceFormatter {

    /**
     * Store amounts arrive in micros, millionths of a currency unit.
     */
    private val MICROS_IN_UNIT = BigDecimal("1000000")
    private val WEEKS_IN_YEAR = BigDecimal("52")
    private val MONTHS_IN_YEAR = BigDecimal("12")
    private val DAYS_IN_WEEK = BigDecimal("7")

    /**
     * Scale for intermediate divisions; rounding to the displayed digits happens only in
     * replaceAmount.
     */
    private const val PRICE_CALCULATION_SCALE = 6

    fun fromBillingPeriod(
        priceAmountMicros: Long,
        billingPeriod: String,
        formattedPrice: String,
        currencyCode: String,
    ): String {
        val weeksInPeriod = getWeeksInPeriod(billingPeriod) ?: return formattedPrice
        return formatWeeklyPrice(
            priceAmountMicros = priceAmountMicros,
            weeks = weeksInPeriod,
            formattedPrice = formattedPrice,
            currencyCode = currencyCode,
        )
    }

    fun fromProductId(
        priceAmountMicros: Long,
        productId: String,
        formattedPrice: String,
    ): String {
        // "monthly" is checked first, so an id containing both words counts as monthly, at 52/12 =
        // 4.333333 weeks. Without a currency code, fraction digits come from the formatted text
        // alone.
        val weeks = when {
            productId.contains("monthly", ignoreCase = true) ->
                WEEKS_IN_YEAR.divide(MONTHS_IN_YEAR, PRICE_CALCULATION_SCALE, RoundingMode.HALF_UP)
            productId.contains("anual", ignoreCase = true) ||
                productId.contains("annual", ignoreCase = true) ->
                WEEKS_IN_YEAR
            else -> return formattedPrice
        }

        return formatWeeklyPrice(
            priceAmountMicros = priceAmountMicros,
            weeks = weeks,
            formattedPrice = formattedPrice,
            currencyCode = null,
        )
    }

    /**
     * Examples: "P1Y" gives 52, "P3M" gives 156/12 = 13, "P14D" gives 2. A week designator is
     * folded into days by the parser, and unparseable text yields null.
     */
    private fun getWeeksInPeriod(billingPeriod: String): BigDecimal? {
        val period = runCatching {
            Period.parse(billingPeriod)
        }.getOrNull() ?: return null

        return BigDecimal.valueOf(period.years.toLong()).multiply(WEEKS_IN_YEAR)
            .add(
                BigDecimal.valueOf(period.months.toLong())
                    .multiply(WEEKS_IN_YEAR)
                    .divide(MONTHS_IN_YEAR, PRICE_CALCULATION_SCALE, RoundingMode.HALF_UP),
            )
            .add(
                BigDecimal.valueOf(period.days.toLong())
                    .divide(DAYS_IN_WEEK, PRICE_CALCULATION_SCALE, RoundingMode.HALF_UP),
            )
    }

    private fun formatWeeklyPrice(
        priceAmountMicros: Long,
        weeks: BigDecimal,
        formattedPrice: String,
        currencyCode: String?,
    ): String {
        // Zero or negative lengths such as "P0D" keep the original price and avoid dividing by
        // zero.
        if (weeks <= BigDecimal.ZERO) {
            return formattedPrice
        }

        // Example: 9,990,000 micros over 4.333333 weeks is 9.99 / 4.333333 = 2.305385, shown as
        // 2.31 with two fraction digits.
        val weeklyPrice = BigDecimal.valueOf(priceAmountMicros)
            .divide(MICROS_IN_UNIT, PRICE_CALCULATION_SCALE, RoundingMode.HALF_UP)
            .divide(weeks, PRICE_CALCULATION_SCALE, RoundingMode.HALF_UP)

        val fractionDigits = getFractionDigits(formattedPrice, currencyCode)
        return replaceAmount(formattedPrice, weeklyPrice, fractionDigits)
    }

    private fun getFractionDigits(
        formattedPrice: String,
        currencyCode: String?,
    ): Int {
        // Unknown codes throw and become null; negative digit counts, which Currency reports for
        // pseudo-currencies, are discarded.
        val currencyFractionDigits = currencyCode
            ?.let { runCatching { Currency.getInstance(it).defaultFractionDigits }.getOrNull() }
            ?.takeIf { it >= 0 }

        if (currencyFractionDigits != null) {
            return currencyFractionDigits
        }

        // Without a usable currency, infer the fraction digits from the digits after the last separator
        val numberPart = getNumberPart(formattedPrice) ?: return 2
        val separatorIndex = numberPart.indexOfLast { !it.isDigit() }
        if (separatorIndex == -1) {
            return 0
        }

        val fractionLength = numberPart.drop(separatorIndex + 1).count { it.isDigit() }
        // Three or more digits after the last separator are read as grouping, so "1.234,56" gives
        // 2 while "1,234" gives 0.
        return if (fractionLength in 1..2) fractionLength else 0
    }

    private fun replaceAmount(
        formattedPrice: String,
        amount: BigDecimal,
        fractionDigits: Int,
    ): String {
        // Everything from the first to the last digit, grouping separators included, is replaced;
        // prefixes and suffixes such as a currency symbol stay, and the new amount carries no
        // grouping.
        val firstDigitIndex = formattedPrice.indexOfFirst { it.isDigit() }
        val lastDigitIndex = formattedPrice.indexOfLast { it.isDigit() }
        if (firstDigitIndex == -1 || lastDigitIndex == -1) {
            return formattedPrice
        }

        // toPlainString always writes '.', which is swapped for the separator found in the
        // original price.
        val decimalSeparator = getDecimalSeparator(formattedPrice, fractionDigits)
        val amountText = amount
            .setScale(fractionDigits, RoundingMode.HALF_UP)
            .toPlainString()
            .replace('.', decimalSeparator)

        return formattedPrice.substring(0, firstDigitIndex) +
            amountText +
            formattedPrice.substring(lastDigitIndex + 1)
    }

    private fun getDecimalSeparator(
        formattedPrice: String,
        fractionDigits: Int,
    ): Char {
        // A scale of zero produces no separator, so the returned character is never used.
        if (fractionDigits == 0) {
            return '.'
        }

        val numberPart = getNumberPart(formattedPrice) ?: return '.'
        val separatorIndex = numberPart.indexOfLast { !it.isDigit() }
        if (separatorIndex == -1) {
            return '.'
        }

        // The last non-digit inside the number is taken as the decimal separator, e.g. ',' in
        // "1.234,56".
        return numberPart[separatorIndex]
    }

    /**
     * Returns the span from the first to the last digit, or null when the text has no digits.
     */
    private fun getNumberPart(formattedPrice: String): String? {
        val firstDigitIndex = formattedPrice.indexOfFirst { it.isDigit() }
        val lastDigitIndex = formattedPrice.indexOfLast { it.isDigit() }

        if (firstDigitIndex == -1 || lastDigitIndex == -1) {
            return null
        }

        return formattedPrice.substring(firstDigitIndex, lastDigitIndex + 1)
    }
}
