package app.chat

/**
 * An item of a list that carries a stable [id], used as its key.
 */
interface Identifiable {
    val id: String
}
