/*
 * Holds one Persian year, month and day; init converts the device's current Gregorian date through
 * Roozh, and setPersianDate overwrites all three.
 */
package money.minimum.payment.tools.calendar

import money.minimum.payment.tools.Roozh
import java.util.Calendar

/**
 * A Persian date; a new instance holds today's date.
 */
class PersianCalendar {

    var persianYear: Int = 0
    var persianMonth: Int = 0
    var persianDay: Int = 0

    init {
        val now = Calendar.getInstance()
        val roozh = Roozh()
        // Calendar.MONTH counts from 0 and Roozh from 1, hence the +1.
        roozh.GregorianToPersian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
        setPersianDate(roozh.year, roozh.month, roozh.day)
    }

    fun setPersianDate(year: Int, month: Int, day: Int) {
        persianYear = year
        persianMonth = month
        persianDay = day
    }
}
