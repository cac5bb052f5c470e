package money.minimum.payment.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import money.minimum.payment.R
import money.minimum.payment.models.Photo

/**
 * A simple [Fragment] subclass.
 * Use the [ItemSliderProductFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ItemSliderProductFragment : Fragment() {
    private var param1: Photo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Stays null if no arguments were set, so only newInstance guarantees a photo.
            param1 = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView =
            inflater.inflate(R.layout.fragment_product_item_slider, container, false)

        val slider = rootView.findViewById<RoundedImageView>(R.id.slider_img)

        // The load gets a null model when the fragment was built without arguments. The
        // placeholder covers the view until an image is ready.
        Glide.with(requireContext()).load(param1?.imageAddress)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .placeholder(R.drawable.product_pattern)
            .into(slider)

        return rootView
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment [ItemSliderProductFragment].
         */
        @JvmStatic
        fun newInstance(param1: Photo): ItemSliderProductFragment {
            val fragment = ItemSliderProductFragment()
            val args = Bundle()
            // Arguments are kept across fragment recreation, so the photo is restored after a
            // configuration change or process restore.
            args.putParcelable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
