/*
 * Receives PersianDatePickerDialog's chosen date, or onDismissed on its negative button or a
 * cancel.
 */
package money.minimum.payment.tools.calendar

/**
 * Answer of PersianDatePickerDialog.
 */
interface Listener {
    fun onDateSelected(persianCalendar: PersianCalendar)
    fun onDismissed()
}
