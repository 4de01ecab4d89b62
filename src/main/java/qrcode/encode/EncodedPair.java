/*
 * Bundles two byte arrays into one value, storing both references as given without copying them.
 */
package qrcode.encode;

public final class EncodedPair {
    public final byte[] first;
    public final byte[] second;
    public EncodedPair(byte[] first, byte[] second) { this.first = first; this.second = second; }
}
