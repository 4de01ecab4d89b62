package app.voice4

/**
 * The service configuration a pending-interaction queue is built with (the realtime session's
 * queue configuration, PanelContentProvider); the queue keeps it and reads nothing from it.
 */
class ApiServiceHolder
