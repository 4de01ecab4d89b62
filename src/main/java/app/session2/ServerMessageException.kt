/*
 * An exception that carries a numeric code, the server's message and an optional server code, with
 * value equality over all three fields.
 */
package app.session2

data class ServerMessageException(
    internal val code: Int,
    internal val serverMessage: String,
    internal val serverCode: String?,
) : MessageException(
    serverMessage
) {
    @Override
    public override fun toString(): String = "ServerMessage(code=$code, serverMessage=$serverMessage, serverCode=$serverCode)"

    @Override
    public override fun hashCode(): Int = ((code * 31 + serverMessage.hashCode()) * 31 + (serverCode?.hashCode() ?: 0))

    @Override
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerMessageException) return false
        if (code != other.code) return false
        if (serverMessage != other.serverMessage) return false
        if (serverCode != other.serverCode) return false
        return true
    }
}
