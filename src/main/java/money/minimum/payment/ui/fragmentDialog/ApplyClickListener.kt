package money.minimum.payment.ui.fragmentDialog

import android.view.View

/**
 * The buy button of the product page: opens the invoice of the selected coupon.
 */
class ApplyClickListener(private val owner: CompanyDetailsCallback) : View.OnClickListener {
    override fun onClick(view: View) = owner.owner.CouponInvoiceClickListener().onClick(view)
}
