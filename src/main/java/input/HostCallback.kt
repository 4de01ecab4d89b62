package input

import host.MessageHost

/** Hands a message to a [MessageHost] (kind 3: a voice input notice shown to the user). */
class HostCallback(@JvmField val host: MessageHost, @JvmField val kind: Int) : (String) -> Unit {
    override fun invoke(message: String) {
        host.show(message)
    }
}
