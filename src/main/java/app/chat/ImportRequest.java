/*
 * Value holder pairing a long token with a list of changes; equality, hashing and the string form
 * are all derived from both fields.
 */
package app.chat;

import java.util.ArrayList;

public final class ImportRequest {

    public final long token;

    public final ArrayList changes;

    public ImportRequest(long token, ArrayList changes) {
        this.token = token;
        this.changes = changes;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ImportRequest) {
                ImportRequest other = (ImportRequest) o;
                // Two requests are equal only when the tokens match and the lists are equal
                // element by element.
                if (this.token != other.token || !this.changes.equals(other.changes)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Computed as changes.hashCode() + 31 * Long.hashCode(token), so equal requests always
        // hash alike.
        return this.changes.hashCode() + Long.hashCode(this.token) * 31;
    }

    public String toString() {
        return "ModelPreferenceSubmission(token=" + this.token + ", changes=" + this.changes + ")";
    }
}
