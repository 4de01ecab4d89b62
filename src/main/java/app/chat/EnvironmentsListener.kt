package app.chat

import app.model.RemoteEnvironment

/** Hears each change of the conversation's environment list (CollectEnvironmentsTask); null while none is loaded. */
internal fun interface EnvironmentsListener {
    fun onEnvironmentsChanged(environments: List<RemoteEnvironment>?)
}
