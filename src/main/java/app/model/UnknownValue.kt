/*
 * Holds a PairingStatus value that is not otherwise recognized. wireValue returns the raw string
 * unchanged, and equality and hashing depend on that string alone.
 */
package app.model

import app.pairing.PairingStatus

public class UnknownValue(public val rawValue: String) : PairingStatus(rawValue) {
    public override fun wireValue(): String = rawValue
    
    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is UnknownValue &&
        rawValue == other.rawValue
    
    public override fun hashCode(): Int {
        var hash = rawValue.hashCode()
        return hash
    }
    
    public override fun toString(): String = "Unknown(rawValue=$rawValue)"
}
