/*
 * Shows one slider banner, loading its image with Glide from the Datum given to newInstance, and
 * acts on a tap according to the banner's type: 0 opens its link in a viewing app, 1 opens a
 * product profile when the link is numeric, and 2 and 3 show dialogs. The Datum travels as a
 * Parcelable in the arguments, so onCreate restores it before onCreateView reads it.
 */
package money.minimum.payment.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView

import money.minimum.payment.R
import money.minimum.payment.models.slider.Datum
import money.minimum.payment.ui.fragmentDialog.AddCreditSaminDialogFragment
import money.minimum.payment.ui.fragmentDialog.ProductProfileDialogFragment
import money.minimum.payment.ui.fragmentDialog.ZojinoDialogFragment

class ItemSliderFragment : Fragment() {
    private var param1: Datum? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments param1 stays null, so the image gets no address and taps match no
            // branch.
            param1 = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val itemSliderFragment = inflater.inflate(R.layout.fragment_item_slider, container, false)
        val sliderImg: RoundedImageView = itemSliderFragment.findViewById(R.id.slider_img)

        // Images are cached on disk and in memory, and the placeholder shows until loading
        // finishes.
        Glide.with(requireContext())
            .load(
                param1?.imageAddress
            )
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .placeholder(R.drawable.product_pattern).into(sliderImg)

        sliderImg.setOnClickListener {

            // Any other type, including a null param1, does nothing.
            when (param1?.type) {

                0 -> {
                    val webpage: Uri = Uri.parse(param1!!.link)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    requireContext().startActivity(intent)
                }
                // Only a numeric link opens a profile: "42" opens company 42, while "abc" or a
                // null link, which toString turns into "null", does nothing.
                1 -> if (param1!!.link.toString().toIntOrNull() != null)
                    getCompanyDetail(param1!!.link!!.toInt())

                2 -> {
                    val gameF = ZojinoDialogFragment()
                    gameF.show(
                        childFragmentManager,
                        "ZojinoDialogFragment"
                    )
                }

                3 -> AddCreditSaminDialogFragment.newInstance(true, "")
                    .show(childFragmentManager, "AddCreditDialogFragment")


            }
        }

        return itemSliderFragment
    }

    private fun getCompanyDetail(companyId: Int) {
        ProductProfileDialogFragment.newInstance(companyId, false)
            .show(childFragmentManager, "ProductProfileDialogFragment")
    }


    companion object {
        private const val ARG_PARAM1 = "param1"
        /**
         * Builds the fragment with the banner stored under ARG_PARAM1, where onCreate reads it
         * back.
         */
        @JvmStatic
        fun newInstance(param1: Datum) =
            ItemSliderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, param1)
                }
            }
    }
}
