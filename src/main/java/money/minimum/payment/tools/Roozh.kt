/*
 * Each public method maps its date to a Julian Day Number with one private helper and back into
 * the other calendar with another. It then writes the result into the mutable year, month and day
 * fields, so an instance holds only its last conversion. persianYearInfo alone decides Persian
 * leap years; persianToJdn, jdnToPersian, isPersianLeapYear and persianMonthLength all rely on it.
 */
package money.minimum.payment.tools

/**
 * Converts between the Persian (Solar Hijri) and the Gregorian calendar. After each conversion
 * year, month and day hold the result (month 1..12).
 *
 * Arithmetic: both dates are mapped to a Julian Day Number. The Persian leap years follow the
 * 33-year cycles, corrected by the table of break years, which is exact for years -61..3177.
 */
class Roozh {

    var year: Int = 0
    var month: Int = 0
    var day: Int = 0

    fun PersianToGregorian(year: Int, month: Int, day: Int) {
        val jdn = persianToJdn(year, month, day)
        val g = jdnToGregorian(jdn)
        this.year = g[0]
        this.month = g[1]
        this.day = g[2]
    }

    fun GregorianToPersian(year: Int, month: Int, day: Int) {
        val jdn = gregorianToJdn(year, month, day)
        val p = jdnToPersian(jdn)
        this.year = p[0]
        this.month = p[1]
        this.day = p[2]
    }

    companion object {
        /**
         * Must stay in ascending order, because persianYearInfo walks it and stops at the first
         * entry above the year.
         */
        private val BREAKS = intArrayOf(
            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
        )

        /**
         * For a Persian year: [leap (0 = leap year), Gregorian year of its start, day of March
         * on which it starts].
         */
        private fun persianYearInfo(py: Int): IntArray {
            val gy = py + 621
            var leapP = -14
            var jp = BREAKS[0]
            var jump = 0
            for (i in 1 until BREAKS.size) {
                val jm = BREAKS[i]
                jump = jm - jp
                // Stops at the interval that holds py, leaving jp at the last entry not above py
                // and jump at that interval's length.
                if (py < jm) break
                leapP += jump / 33 * 8 + (jump % 33) / 4
                jp = jm
            }
            var n = py - jp
            leapP += n / 33 * 8 + ((n % 33) + 3) / 4
            if (jump % 33 == 4 && jump - n == 4) leapP += 1
            val leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150
            val march = 20 + leapP - leapG
            if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33
            var leap = (((n + 1) % 33) - 1) % 4
            if (leap == -1) leap = 4
            return intArrayOf(leap, gy, march)
        }

        internal fun isPersianLeapYear(py: Int): Boolean {
            return persianYearInfo(py)[0] == 0
        }

        internal fun persianMonthLength(py: Int, pm: Int): Int {
            return when {
                pm <= 6 -> 31
                pm <= 11 -> 30
                isPersianLeapYear(py) -> 30
                else -> 29
            }
        }

        private fun gregorianToJdn(gy: Int, gm: Int, gd: Int): Int {
            var d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408
            d = d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752
            return d
        }

        private fun jdnToGregorian(jdn: Int): IntArray {
            var j = 4 * jdn + 139361631
            j += (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908
            val i = (j % 1461) / 4 * 5 + 308
            val gd = (i % 153) / 5 + 1
            val gm = (i / 153) % 12 + 1
            val gy = j / 1461 - 100100 + (8 - gm) / 6
            return intArrayOf(gy, gm, gd)
        }

        private fun persianToJdn(py: Int, pm: Int, pd: Int): Int {
            val info = persianYearInfo(py)
            // Months 1..6 have 31 days and 7..11 have 30, so the offset is (pm-1)*31 minus one for
            // each month past the seventh: pm = 8 gives 217 - 1 = 216 = 6*31 + 30.
            return gregorianToJdn(info[1], 3, info[2]) + (pm - 1) * 31 - pm / 7 * (pm - 7) + pd - 1
        }

        private fun jdnToPersian(jdn: Int): IntArray {
            val gy = jdnToGregorian(jdn)[0]
            // py is the Persian year that began in March of gy; dates before its first day belong
            // to the year before.
            var py = gy - 621
            val info = persianYearInfo(py)
            val firstDay = gregorianToJdn(gy, 3, info[2])
            var k = jdn - firstDay
            if (k >= 0) {
                // The first six months hold 186 days (k 0..185): k = 185 gives month 6, day 31,
                // and k = 186 becomes month 7, day 1.
                if (k <= 185) {
                    return intArrayOf(py, 1 + k / 31, k % 31 + 1)
                }
                k -= 186
            } else {
                py -= 1
                // Counts back from the end of the previous year, whose months 7..12 hold 179 days,
                // or 180 when info[0] is 1: k = -1 gives month 12, day 29, or day 30 with the
                // extra day.
                k += 179
                if (info[0] == 1) k += 1
            }
            return intArrayOf(py, 7 + k / 30, k % 30 + 1)
        }
    }
}
