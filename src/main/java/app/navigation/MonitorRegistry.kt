package app.navigation

/** The [RouteMonitor]s registered with the [Router], told in registration order. */
class MonitorRegistry(initialCapacity: Int) {
    val listeners: MutableList<RouteMonitor> = ArrayList(initialCapacity)
}
