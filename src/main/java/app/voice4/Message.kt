/*
 * Pairs a scheduler message with its optional sequence number and event ID.
 */
package app.voice4

data class Message(val message: SchedulerMessage, val sequenceNumber: Long?, val eventID: String?) : InitContinuation
