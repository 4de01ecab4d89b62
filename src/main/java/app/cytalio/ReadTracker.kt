package app.cytalio

/** Takes the id of an item the conversation showed, to be marked read at the service. */
fun interface ReadTracker {
    fun send(itemId: String)
}
