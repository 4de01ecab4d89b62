package app.pairing

/** The state of a device pairing ticket; each state knows the value it has on the wire. */
abstract class PairingStatus(private val value: Any?) {
    open fun wireValue(): String = value.toString()
}
