package app.update

/** Receives each new install state the update launcher reports. */
fun interface CallbackSinkAdapter {
    fun onStateChanged(state: InstallState)
}
