/*
 * Immutable value of a site id, an HTML string and a resources map, compared and hashed over all
 * three. The resources field is typed Object though the constructor takes a Map, stored by
 * reference. hashCode calls each field's hashCode directly, so a null field makes it throw
 * NullPointerException.
 */
package app.model;

import java.util.Map;
import kotlin.text.Regex;

public final class ConversationSiteDocument {
    /**
     * Eight hex digits, three dash-and-four-hex groups, a dash and twelve hex digits; either
     * letter case matches.
     */
    public static final Regex UUID_PATTERN = new Regex("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");

    /**
     * Exactly 64 lowercase hex digits; uppercase A to F does not match.
     */
    public static final Regex SHA256_HEX_PATTERN = new Regex("[0-9a-f]{64}");

    public final String siteId;
    public final String html;
    public final Object resources;

    public ConversationSiteDocument(String siteId, String html, Map resources) {
        this.siteId = siteId;
        this.html = html;
        this.resources = resources;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConversationSiteDocument)) return false;
        ConversationSiteDocument typedOther = (ConversationSiteDocument) other;
        if (!this.siteId.equals(typedOther.siteId)) return false;
        if (!this.html.equals(typedOther.html)) return false;
        return this.resources.equals(typedOther.resources);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = result * 31 + this.siteId.hashCode();
        result = result * 31 + this.html.hashCode();
        result = result * 31 + this.resources.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ConversationSiteDocument(siteId=" + siteId + ", html=" + html + ", resources=" + resources + ")";
    }
}
