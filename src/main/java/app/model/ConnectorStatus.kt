package app.model

/** An environment event, known by its event id; a pushed system event like the others (PushEventParser returns it as a NamedDescriptor). */
abstract class ConnectorStatus : NamedDescriptor() {
    abstract val eventId: String

    /** Like the other pushed events, named by its event id. */
    final override fun getName(): String = eventId
}
