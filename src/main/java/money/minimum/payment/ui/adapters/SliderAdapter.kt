/*
 * Pages through a list of Datum values in a ViewPager2, with one ItemSliderFragment per entry that
 * FragmentStateAdapter creates on demand. The companion build method puts the adapter on the
 * pager. It also links a TabLayout so each page gets a tab with the same minus icon.
 */
package money.minimum.payment.ui.adapters

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import money.minimum.payment.R
import money.minimum.payment.models.slider.Datum
import money.minimum.payment.ui.fragment.ItemSliderFragment

class SliderAdapter(fa: FragmentActivity, private val mList: List<Datum>) :
    FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun createFragment(position: Int): ItemSliderFragment {
        return ItemSliderFragment.newInstance(mList[position])
    }

    companion object {

        /**
         * Call this from the activity that hosts the pager; it returns the adapter already set on
         * the pager.
         */
        fun build(
            fa: FragmentActivity,
            viewPager2: ViewPager2,
            tabLayout: TabLayout,
            data: List<Datum>
        ): SliderAdapter {
            val adapter = SliderAdapter(fa, data)
            viewPager2.adapter = adapter
            // attach() needs the pager's adapter set first, which the line above does; it then
            // makes one tab per item and keeps tabs and pages in step.
            TabLayoutMediator(tabLayout, viewPager2, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.icon = ContextCompat.getDrawable(fa, R.drawable.minus)
                }

            }).attach()
            return adapter
        }

    }

}
