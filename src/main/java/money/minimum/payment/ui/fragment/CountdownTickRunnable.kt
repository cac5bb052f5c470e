package money.minimum.payment.ui.fragment

// One countdown tick on the UI thread; at zero the timer stops and the discount is reloaded
class CountdownTickRunnable(private val task: CountdownTask) : Runnable {
    override fun run() {
        // Decremented before display, so a count of 10 shows 9 on the first tick.
        task.timeCount--
        task.fragment.getTimergn(task.timeCount)
        if (task.timeCount == 0L) {
            task.fragment.timer?.cancel()
            task.fragment.setAmazingDiscount()
        }
    }

}
