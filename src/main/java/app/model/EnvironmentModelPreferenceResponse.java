/*
 * Immutable response to an environment model preference request, carrying a request id, a status
 * string and a list of results, with value equality, hashing and text over all three.
 */
package app.model;

import java.util.ArrayList;

/**
 * Response to an environment model preference request.
 */
public final class EnvironmentModelPreferenceResponse {
    public final String requestId;
    public final String status;
    public final ArrayList results;

    /**
     * Arguments are kept as given, not copied, and should be non-null: equals and hashCode call
     * methods on every field, so a null field throws NullPointerException.
     */
    public EnvironmentModelPreferenceResponse(String requestId, String status, ArrayList results) {
        this.requestId = requestId;
        this.status = status;
        this.results = results;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EnvironmentModelPreferenceResponse)) return false;
        EnvironmentModelPreferenceResponse other = (EnvironmentModelPreferenceResponse) obj;
        // Results compare by ArrayList equality, so order matters; the same results in another
        // order make two responses unequal.
        return this.requestId.equals(other.requestId)
                && this.status.equals(other.status)
                && this.results.equals(other.results);
    }

    @Override
    public int hashCode() {
        int result = requestId.hashCode();
        result = 31 * result + status.hashCode();
        result = 31 * result + results.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "EnvironmentModelPreferenceResponse(requestId=" + requestId + ", status=" + status + ", results=" + results + ")";
    }
}
