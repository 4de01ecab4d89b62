package app.telemetry

/** A technical operation's status under the name app.voice6.ActionHandler uses; it is [PageOpenResult]. */
typealias TechnicalOperationStatus = PageOpenResult
