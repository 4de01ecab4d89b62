package app.navigation

/**
 * A value of a destination's arguments as a [DestinationSnapshot] keeps it for the navigation
 * state's observers. No caller reads a member of it, so it declares none.
 */
interface TelemetryValue
