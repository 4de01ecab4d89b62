/*
 * Value holder that pairs a document body and its MIME type with an insertion-ordered header map.
 * It defines equality, hashing and text output over all three fields.
 */
package app.benefits;

import java.util.LinkedHashMap;

import app.bridge.StringFormatter;
import app.startup2.TextUtils2;

// Document body with its MIME type and headers
public final class BenefitsDocument {

    public final String body;

    public final String mimeType;

    /**
     * The raw LinkedHashMap is stored as the caller passed it. Map equality ignores entry order,
     * while toString lists the entries in insertion order.
     */
    public final LinkedHashMap headers;

    public BenefitsDocument(String body, String mimeType, LinkedHashMap linkedHashMap) {
        this.body = body;
        this.mimeType = mimeType;
        this.headers = linkedHashMap;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true. Otherwise all three fields must be equal. A null body,
        // mimeType or headers on this side throws NullPointerException.
        if (this != obj) {
            if (obj instanceof BenefitsDocument) {
                BenefitsDocument other = (BenefitsDocument) obj;
                if (this.body.equals(other.body) &&
                        this.mimeType.equals(other.mimeType) &&
                        this.headers.equals(other.headers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The result adds the header map's hash to a combined body and mimeType hash. Every field
        // that equals compares feeds the hash.
        return this.headers.hashCode() +
                StringFormatter.combineHash(this.body.hashCode() * 31, 31, this.mimeType);
    }

    @Override
    public final String toString() {
        StringBuilder sb = TextUtils2.INSTANCE.buildStrings("BenefitsDocument(body=", this.body, ", mimeType=", this.mimeType, ", headers=");
        sb.append(this.headers);
        sb.append(")");
        return sb.toString();
    }
}
