package app.navigation

/**
 * Issues the publisher ticket of the navigation state: the new ticket is the current generation, so any ticket issued
 * before it reports itself stale when it publishes or closes (StateTicket).
 */
fun NavigationState.openPublisher(): StateTicket = synchronized(lock) { StateTicket(this, sequence.incrementAndGet()) }
