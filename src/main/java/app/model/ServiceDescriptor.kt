package app.model

/** The service that ChatMonitor.lookupService looks up (its ServiceLookupContinuation frame keeps it); the key it is stored under. */
data class ServiceDescriptor(val name: String)
