/*
 * Carries a new-task entry intent, an optional remembered environment selection, and whether cloud
 * agents are supported. Equality and hashing cover exactly these three fields.
 */
package app.chat

class VoiceDefaultRequest(val entry: NewTaskEntryIntent, val remembered: NewTaskEnvironmentSelection?, val supportsCloudAgents: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoiceDefaultRequest) {
            return false
        }
        if (this.entry != other.entry) {
            return false
        }
        if (this.remembered != other.remembered) {
            return false
        }
        if (this.supportsCloudAgents != other.supportsCloudAgents) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = this.entry.hashCode()
        // A null remembered selection hashes as 0. This matches equals, where two nulls count as
        // equal.
        result = 31 * result + if (this.remembered == null) 0 else this.remembered.hashCode()
        return 31 * result + this.supportsCloudAgents.hashCode()
    }

    override fun toString(): String {
        return "HomeVoiceDefaultRequest(entry=" + this.entry + ", remembered=" + this.remembered + ", supportsCloudAgents=" + this.supportsCloudAgents + ")"
    }
}
