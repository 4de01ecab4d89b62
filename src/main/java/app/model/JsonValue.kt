package app.model

/** A parsed JSON value. */
abstract class JsonValue
