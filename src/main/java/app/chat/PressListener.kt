package app.chat

/** Told when a tracked pointer goes down (true) and when every pointer is up again (false): RunAndReportCoroutine's listener. */
fun interface PressListener {
    fun onPressChanged(pressed: Boolean)
}
