package money.minimum.payment.tools

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Number formatting for display. English digits and "," as the separator whatever the device
 * locale, because some callers strip "," again before parsing.
 */
object TextUtils {

    private val symbols = DecimalFormatSymbols(Locale.ENGLISH)

    /**
     * Groups digits by three: 1234567 -> "1,234,567".
     */
    fun thousandSeparator(value: Int): String {
        return DecimalFormat("#,###", symbols).format(value.toLong())
    }

    fun thousandSeparator(value: Long): String {
        return DecimalFormat("#,###", symbols).format(value)
    }

    /**
     * Up to two decimals are kept and trailing zeros dropped: 1234.0 -> "1,234", 1234.5 -> "1,234.5".
     */
    fun thousandSeparator(value: Double): String {
        return DecimalFormat("#,###.##", symbols).format(value)
    }

    /**
     * A card number parsed as a Double, in groups of four: 6037991812345678.0 ->
     * "6037-9918-1234-5678".
     */
    fun cardSeparator(value: Double): String {
        val digits = BigDecimal(value).setScale(0, RoundingMode.HALF_UP).toPlainString()
        return digits.chunked(4).joinToString("-")
    }

    /**
     * Groups digits by two with "," (callers show the code with spaces): 12345678 ->
     * "12,34,56,78".
     */
    fun twoSeparator(value: Double): String {
        val format = DecimalFormat("#,##", symbols)
        format.groupingSize = 2
        return format.format(BigDecimal(value).setScale(0, RoundingMode.HALF_UP))
    }
}
