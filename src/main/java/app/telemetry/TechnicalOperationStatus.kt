package app.telemetry

/** Voice (session 37): a technical operation's status under the name app.voice6.ActionHandler uses; it is [PageOpenResult]. */
typealias TechnicalOperationStatus = PageOpenResult
