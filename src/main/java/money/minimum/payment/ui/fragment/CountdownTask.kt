/*
 * On each timer run, posts a countdown tick to the host activity's UI thread, or skips it when
 * detached.
 */
package money.minimum.payment.ui.fragment

import java.util.TimerTask

class CountdownTask(
    val fragment: HomeFragment,
    var timeCount: Long
) : TimerTask() {


    override fun run() {
        if (fragment.baseActivity != null) {
            fragment.baseActivity!!.runOnUiThread(CountdownTickRunnable(this))
        }
    }


}
