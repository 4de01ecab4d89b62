package app.state

/**
 * QbotQuoteChainLoader's failed-load update, RequestStateUpdate(loader, generation, 4), is the first
 * commit's app.ui.ActionRunner2 kind 4 (the loader marked failed while that load is still its generation).
 */
typealias RequestStateUpdate = app.ui.ActionRunner2
