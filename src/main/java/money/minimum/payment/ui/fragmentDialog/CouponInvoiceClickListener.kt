/*
 * Builds the fragment's click listener that opens CouponInvoiceNewDialogFragment for
 * couponListProductAdapter's current item.
 */
package money.minimum.payment.ui.fragmentDialog

import android.view.View

inline fun ProductProfileDialogFragment.CouponInvoiceClickListener(): View.OnClickListener {
    return object : View.OnClickListener{
        override fun onClick(view: View) {
            // Each tap does nothing unless the adapter, its item and the id all exist.
            // companyDatum must already be non-null, since it is asserted.
            if (couponListProductAdapter != null) {
                if (couponListProductAdapter!!.item != null) {
                    if (couponListProductAdapter!!.item.id != null) {
                        CouponInvoiceNewDialogFragment.newInstance(
                            couponListProductAdapter!!.item.id!!, productData, companyDatum!!.logo
                        ).show(childFragmentManager, "CouponInvoiceNewDialogFragment")
                    }
                }
            }
        }
    }
}
