package app.startup

import android.os.Trace

/** Marks each traced startup task as a section of the system trace. */
class StartupTracer {
    fun begin(name: String) {
        Trace.beginSection(name)
    }

    /** Sections nest, so this closes the one [begin] opened last; [name] only pairs the calls. */
    fun end(name: String) {
        Trace.endSection()
    }
}
