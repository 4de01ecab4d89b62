package app.ui

/**
 * Never returns: each pass waits for the next frame on the Main key and notifies every listener of
 * it.
 */
suspend fun runFrameLoop(scope: t1.F_2): Nothing {
    while (true) {
        val frame: t1.j = scope.a(t1.k_2.Main)
        for (listener in frame.a) listener.a()
    }
}
