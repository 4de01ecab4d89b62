package app.navigation

/**
 * A value of a destination's arguments as a [DestinationSnapshot] keeps it: the argument's text,
 * as the push dispatcher reads it (`arguments["bizId"]?.ifBlank { null }` compared with a bot id).
 */
typealias TelemetryValue = String
