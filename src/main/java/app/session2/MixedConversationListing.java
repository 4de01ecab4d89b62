package app.session2;

import java.util.ArrayList;

/**
 * Immutable holder for three lists: threads, voice conversations and ordered session ids. Equality
 * and hashing cover all three lists.
 */
public final class MixedConversationListing {

    public final ArrayList threads;
    public final ArrayList voiceConversations;
    public final ArrayList orderedSessionIDs;

    public MixedConversationListing(ArrayList threads, ArrayList voiceConversations, ArrayList orderedSessionIDs) {
        this.threads = threads;
        this.voiceConversations = voiceConversations;
        this.orderedSessionIDs = orderedSessionIDs;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        MixedConversationListing that = other instanceof MixedConversationListing ? (MixedConversationListing) other : null;
        // ArrayList.equals compares elements in order, so the same ids in a different order make
        // two listings unequal.
        return that != null
                && this.threads.equals(that.threads)
                && this.voiceConversations.equals(that.voiceConversations)
                && this.orderedSessionIDs.equals(that.orderedSessionIDs);
    }

    /**
     * Every list must be non-null, since a null list would throw here and in equals.
     */
    public final int hashCode() {
        int hash = this.threads.hashCode();
        // Each step multiplies by 31 before adding the next list's hash, so swapping two lists
        // changes the result.
        hash = hash * 31 + this.voiceConversations.hashCode();
        return hash * 31 + this.orderedSessionIDs.hashCode();
    }

    public final String toString() {
        return "MixedConversationListing(threads=" + this.threads
                + ", voiceConversations=" + this.voiceConversations
                + ", orderedSessionIDs=" + this.orderedSessionIDs + ")";
    }
}
