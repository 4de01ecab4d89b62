/*
 * Holds an attachment URI list and an issue set; equality, hashing and the string form are all
 * based on both values.
 */
package app.chat;

import java.util.ArrayList;
import java.util.Set;

public final class AttachmentsState implements Tagged {
    public final ArrayList uris;
    public final Set issues;

    public AttachmentsState(ArrayList arrayList, Set set) {
        this.uris = arrayList;
        this.issues = set;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof AttachmentsState) && uris.equals(((AttachmentsState) obj).uris) && issues.equals(((AttachmentsState) obj).issues);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is uris * 31 + issues, built from the same two fields that equals compares.
        return issues.hashCode() + (this.uris.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Attachments(uris=" + uris + ", issues=" + issues + ")";
    }
}
