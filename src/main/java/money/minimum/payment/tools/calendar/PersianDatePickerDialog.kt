/*
 * Setters only store options and return this, so they chain; nothing is built until show reads
 * them. show works out the year range and builds three NumberPickers in a horizontal layout. It
 * keeps the day wheel's range matched to the chosen year and month through
 * Roozh.persianMonthLength, and wires the dialog's buttons to the listener.
 */
package money.minimum.payment.tools.calendar

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import money.minimum.payment.tools.Roozh

/**
 * Picks a Persian date with three wheels (year, month, day), built in code without resources.
 * It opens on today's date. The positive button reports the chosen date, the negative button (or
 * a cancel) reports onDismissed, and the today button moves the wheels back to today.
 */
class PersianDatePickerDialog(private val context: Context?) {

    private var positiveButtonString: String = "OK"
    private var negativeButtonString: String = "Cancel"
    private var todayButtonString: String = "Today"
    private var todayButtonVisible: Boolean = false
    private var minYear: Int = 1300
    private var maxYear: Int = -1
    private var cancelable: Boolean = true
    private var listener: Listener? = null

    fun setPositiveButtonString(text: String): PersianDatePickerDialog {
        positiveButtonString = text
        return this
    }

    fun setNegativeButton(text: String): PersianDatePickerDialog {
        negativeButtonString = text
        return this
    }

    fun setTodayButton(text: String): PersianDatePickerDialog {
        todayButtonString = text
        return this
    }

    fun setTodayButtonVisible(visible: Boolean): PersianDatePickerDialog {
        todayButtonVisible = visible
        return this
    }

    fun setMinYear(year: Int): PersianDatePickerDialog {
        minYear = year
        return this
    }

    /**
     * -1 means the current Persian year.
     */
    fun setMaxYear(year: Int): PersianDatePickerDialog {
        maxYear = year
        return this
    }

    fun setCancelable(cancelable: Boolean): PersianDatePickerDialog {
        this.cancelable = cancelable
        return this
    }

    fun setListener(listener: Listener): PersianDatePickerDialog {
        this.listener = listener
        return this
    }

    fun show() {
        // Without a context, show does nothing and no listener call follows.
        val context = context ?: return
        val today = PersianCalendar()
        val lastYear = if (maxYear == -1) today.persianYear else maxYear
        // A minYear above the last year is lowered to it, leaving a single year: setMinYear(1390)
        // with setMaxYear(1380) gives 1380..1380.
        val firstYear = if (minYear > lastYear) lastYear else minYear

        val yearPicker = NumberPicker(context)
        val monthPicker = NumberPicker(context)
        val dayPicker = NumberPicker(context)
        yearPicker.minValue = firstYear
        yearPicker.maxValue = lastYear
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            // Keeps the wheels' inner text fields from taking focus, so values change by scrolling
            // rather than typing.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        // NumberPicker lowers its value to a new, smaller max, so day 31 becomes 30 after
        // switching to month 7; month 12 offers 29 days unless the year is leap.
        val updateDays = {
            dayPicker.maxValue = Roozh.persianMonthLength(yearPicker.value, monthPicker.value)
        }
        // Sets the month and the day range before the day, so today's day is not clipped by a
        // stale range; a year clamped into the range keeps today's month and day.
        val setToday = {
            yearPicker.value = today.persianYear.coerceIn(firstYear, lastYear)
            monthPicker.value = today.persianMonth
            updateDays()
            dayPicker.value = today.persianDay
        }
        // Runs before the change listeners are attached, and again from the today button.
        setToday()
        yearPicker.setOnValueChangedListener { _, _, _ -> updateDays() }
        monthPicker.setOnValueChangedListener { _, _, _ -> updateDays() }

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        layout.addView(yearPicker, params)
        // Each wheel gets its own copy of the weighted params, so the width is split in thirds.
        layout.addView(monthPicker, LinearLayout.LayoutParams(params))
        layout.addView(dayPicker, LinearLayout.LayoutParams(params))

        // Pressing either button closes the dialog without cancelling it, so each path makes
        // exactly one listener call; setCancelable(false) turns off back-key and outside-touch
        // cancels.
        val builder = AlertDialog.Builder(context)
            .setView(layout)
            .setCancelable(cancelable)
            .setPositiveButton(positiveButtonString) { _, _ ->
                val selected = PersianCalendar()
                // The new PersianCalendar starts at today and is then overwritten with the wheels'
                // values.
                selected.setPersianDate(yearPicker.value, monthPicker.value, dayPicker.value)
                listener?.onDateSelected(selected)
            }
            .setNegativeButton(negativeButtonString) { _, _ -> listener?.onDismissed() }
            .setOnCancelListener { listener?.onDismissed() }
        if (todayButtonVisible) {
            builder.setNeutralButton(todayButtonString, null)
        }
        val dialog = builder.create()
        dialog.show()
        if (todayButtonVisible) {
            // Set after show so the click does not close the dialog.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener { setToday() }
        }
    }
}
