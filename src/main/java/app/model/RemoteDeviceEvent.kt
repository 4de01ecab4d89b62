package app.model

/** A remote device event, known by its event id. */
abstract class RemoteDeviceEvent {
    abstract val eventId: String
}
