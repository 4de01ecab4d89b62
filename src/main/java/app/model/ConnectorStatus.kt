package app.model

/** An environment event, known by its event id. */
abstract class ConnectorStatus {
    abstract val eventId: String
}
