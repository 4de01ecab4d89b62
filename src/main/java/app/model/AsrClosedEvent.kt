package app.model

/**
 * Speech recognition outcome sent when the recognition stream has closed; what was heard so far
 * is final.
 */
data object AsrClosedEvent : Outcome
