/*
 * Holds a carrier message, an owner ID and an after flag as one immutable value that is compared
 * field by field.
 */
package app.model

class Anchor(val carrier: Message2, val ownerID: String, val after: Boolean) {
    override fun toString(): String = "Anchor(carrier=$carrier, ownerID=$ownerID, after=$after)"

    /**
     * Mixes the three fields with the multiplier 31, so any two anchors that are equal under
     * equals also hash alike.
     */
    override fun hashCode(): Int {
        var result = carrier.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + after.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Anchor) return false
        if (carrier != other.carrier) return false
        if (ownerID != other.ownerID) return false
        if (after != other.after) return false
        return true
    }
}
