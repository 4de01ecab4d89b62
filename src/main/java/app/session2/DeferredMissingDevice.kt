/*
 * Data holder carrying a push token id, marked with MarkerInterface.
 */
package app.session2

data class DeferredMissingDevice(val pushTokenId: String) : MarkerInterface
