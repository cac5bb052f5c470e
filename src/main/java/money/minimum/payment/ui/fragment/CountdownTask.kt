package money.minimum.payment.ui.fragment

import java.util.TimerTask

import kotlin.jvm.internal.Ref

class CountdownTask(
    val fragment: HomeFragment,
    val timeCount: Ref.LongRef
) : TimerTask() {


    /**
     * Runs on the timer thread, so the tick is posted to the activity's UI thread.
     */
    override fun run() {
        if (fragment.baseActivity != null) {
            fragment.baseActivity!!.runOnUiThread(CountdownTickRunnable(this))
        }
    }


}
