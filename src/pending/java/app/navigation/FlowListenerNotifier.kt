package app.navigation

import t1.F_2
import t1.j
import t1.k_2
import t1.r_2

class FlowListenerNotifier {

    // Consume every change of each Final-pass pointer event until no pointer is pressed.
    suspend fun F_2.notifyListeners() {
        // Events are read in the Final pass, after the other passes have had their chance to
        // handle them.
        var o: Any? = a(k_2.Final)
        while (true) {
            o as j
            (o.a as Iterable<r_2?>).forEach {
                it!!.a()
            }

            val changes = o.a
            // An empty change list ends the loop; otherwise it continues only while at least one
            // pointer is still pressed.
            if (changes != null && (changes as Collection<*>).isEmpty()) {
                break
            } else {
                if (!(changes as Iterable<r_2?>).any { it!!.d }) break
            }
            o = a(k_2.Final)
        }
    }
}
