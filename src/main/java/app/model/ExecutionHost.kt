/*
 * Describes a host by id, kind and optional name, hostname and port, and checks those values
 * against length, character and range limits. isSSH builds on isValid, so a host counts as SSH
 * only when every check passes. Equality and hashing use all five fields and ignore validity, so
 * two equal hosts can both be invalid.
 */
package app.model

/**
 * 実行ホストの情報と、その値の検証。
 */
public class ExecutionHost(
    public val port: Int?,
    public val id: String,
    public val kind: String,
    public val name: String?,
    public val hostname: String?
) {

    /**
     * The kind is compared without regard to case, so "SSH" and "Ssh" both count.
     */
    public val isSSH: Boolean
        get() = isValid && kind.equals("ssh", ignoreCase = true)

    /**
     * Checks run in order and stop at the first failure, and a null name, hostname or port skips
     * its own check. For example, hostname "user@box" fails on '@', and port 0 fails the 1..65535
     * range.
     */
    public val isValid: Boolean
        get() {
            if (id.isBlank() || id.length > 128) {
                return false
            }
            if (kind.isBlank() || kind.length > 128) {
                return false
            }
            // Only the length of name is checked, so a blank name passes, unlike a blank hostname.
            if (name != null) {
                if (name.length > 256) {
                    return false
                }
            }
            if (hostname != null) {
                if (hostname.isBlank() || hostname.length > 253) {
                    return false
                }
                if (hostname.any { it.isWhitespace() || it == '@' || it == '/' || it == '\\' }) {
                    return false
                }
            }
            return port == null || port in 1..65535
        }

    public override fun equals(other: Any?): Boolean =
        this === other ||
        other is ExecutionHost &&
        id == other.id &&
        kind == other.kind &&
        name == other.name &&
        hostname == other.hostname &&
        port == other.port
    
    public override fun hashCode(): Int {
        var hash = id.hashCode()
        hash = 31 * hash + kind.hashCode()
        hash = 31 * hash + (name?.hashCode() ?: 0)
        hash = 31 * hash + (hostname?.hashCode() ?: 0)
        hash = 31 * hash + (port?.hashCode() ?: 0)
        return hash
    }
    
    public override fun toString(): String = "ExecutionHost(" +
            "id=$id, " +
            "kind=$kind, " +
            "name=$name, " +
            "hostname=$hostname, " +
            "port=$port" +
        ")"
}
