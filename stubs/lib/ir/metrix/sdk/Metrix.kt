// Stand-in for the Metrix analytics SDK's Metrix entry point (ir.metrix.sdk), which no registry here
// serves. Events are not sent anywhere; their slugs are kept in memory, in order.
package ir.metrix.sdk

class Metrix private constructor() {

    /** Slugs of the events sent with newEvent, in order. */
    val events: MutableList<String> = ArrayList()

    @Synchronized
    fun newEvent(slug: String) {
        events.add(slug)
    }

    companion object {
        private val instance = Metrix()

        @JvmStatic
        fun getInstance(): Metrix = instance
    }
}
