package app.updates

/**
 * State of the app update, shared by the graph (FactoryProvider key 195) between the update
 * manager and the update downloader. No file reads a member of it yet.
 */
class UpdateState
