/*
 * Shows one page of a slider for a wallet-or-card model that newInstance stores as a parcelable
 * argument. onCreate reads the model back, and onCreateView inflates a layout with three
 * alternative sections, picks one by the model's type and fills it. Type 0 shows the wallet
 * balance, 1 shows a bank card with logo, formatted number and background colour, and 2 shows the
 * new-card section. The decorative pattern image is shown only on API 24 and above.
 */
package money.minimum.payment.ui.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.makeramen.roundedimageview.RoundedImageView
import money.minimum.payment.R
import money.minimum.payment.models.wallet.WalletCardModel
import money.minimum.payment.tools.TextUtils
import money.minimum.payment.ui.fragmentDialog.ProductProfileDialogFragment

class ItemSliderWalletFragment : Fragment() {
    /**
     * Set only from arguments in onCreate; onCreateView dereferences it with !!, so the fragment
     * must be created through newInstance with a model.
     */
    private var param1: WalletCardModel? = null

    private lateinit var walletLayout: ConstraintLayout
    private lateinit var txtWalletBalance: TextView
    private lateinit var cardLayout: ConstraintLayout
    private lateinit var cardBankLogo: ImageView
    private lateinit var txtCardNumber: TextView
    private lateinit var newCardLayout: ConstraintLayout

    private lateinit var pattern: RoundedImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView =
            inflater.inflate(R.layout.item_list_wallet_and_card, container, false)
        walletLayout = rootView.findViewById(R.id.wallet_layout)
        txtWalletBalance = rootView.findViewById(R.id.txt_wallet_balance)
        cardLayout = rootView.findViewById(R.id.card_layout)
        cardBankLogo = rootView.findViewById(R.id.card_bank_logo)
        txtCardNumber = rootView.findViewById(R.id.txt_card_number)
        newCardLayout = rootView.findViewById(R.id.new_card_layout)

        pattern = rootView.findViewById(R.id.pattern)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pattern.visibility = View.VISIBLE
        } else {
            pattern.visibility = View.GONE
        }

        // Each branch shows exactly one of the three sections; a type outside 0 to 2 matches no
        // branch and leaves the sections as the layout declares them.
        when (param1!!.type) {
            0 -> {
                walletLayout.visibility = View.VISIBLE
                cardLayout.visibility = View.GONE
                newCardLayout.visibility = View.GONE
                //// WALLET DATA
                val walletData = param1!!.walletData!!
                // A wallet-type model must carry walletData with a non-null balance, or this
                // throws.
                val balance = walletData.balance!!
                txtWalletBalance.text =
                    TextUtils.thousandSeparator(balance)
            }
            1 -> {
                walletLayout.visibility = View.GONE
                cardLayout.visibility = View.VISIBLE
                newCardLayout.visibility = View.GONE

                Glide.with(requireContext()).load(param1!!.logoAddress)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(cardBankLogo)

                // The card number string is converted to a Double before formatting, so a
                // non-numeric value throws NumberFormatException.
                txtCardNumber.text =
                    TextUtils.cardSeparator(param1!!.cardNumber!!.toDouble())

                // A non-null colour must be a string Color.parseColor accepts, such as "#RRGGBB",
                // or it throws IllegalArgumentException; null falls back to the fixed colour
                // below.
                val color = param1!!.color
                if (color != null)
                    cardLayout.setBackgroundColor(Color.parseColor(color))
                else
                    cardLayout.setBackgroundColor(Color.parseColor("#3700B3"))
            }
            2 -> {
                walletLayout.visibility = View.GONE
                cardLayout.visibility = View.GONE
                newCardLayout.visibility = View.VISIBLE
            }
        }

        return rootView
    }

    /**
     * Shows the company profile dialog on childFragmentManager, so the dialog is tied to this
     * fragment rather than its activity.
     */
    private fun getCompanyDetail(companyId: Int) {
        val ppdf = ProductProfileDialogFragment.newInstance(companyId, false)
        ppdf.show(childFragmentManager, "ProductProfileDialogFragment")
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Keeping the model in the arguments bundle lets the framework restore it when it
         * re-creates the fragment.
         */
        @JvmStatic
        fun newInstance(param1: WalletCardModel): ItemSliderWalletFragment {
            val fragment = ItemSliderWalletFragment()
            val args = Bundle()
            args.putParcelable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
