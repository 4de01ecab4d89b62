/*
 * Immutable value holding four counts and two flags about cached data, compared, hashed and
 * printed field by field.
 */
package app.cache2;

/**
 * Counts describing the cached payload.
 */
public final class CachePayloadSnapshot {
    public final int threads;
    public final boolean hasEnvironmentList;
    public final boolean hasVoiceConversationList;
    public final int voiceTimelinePages;
    public final int vmPayloadRows;
    public final int rawRevisions;

    /**
     * Parameter order differs from field order: the four ints come first and the two booleans
     * last, so positional callers must follow this order and not the field layout.
     */
    public CachePayloadSnapshot(int threads, int voiceTimelinePages, int vmPayloadRows, int rawRevisions, boolean hasEnvironmentList, boolean hasVoiceConversationList) {
        this.threads = threads;
        this.hasEnvironmentList = hasEnvironmentList;
        this.hasVoiceConversationList = hasVoiceConversationList;
        this.voiceTimelinePages = voiceTimelinePages;
        this.vmPayloadRows = vmPayloadRows;
        this.rawRevisions = rawRevisions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CachePayloadSnapshot)) {
            return false;
        }
        CachePayloadSnapshot cachePayloadSnapshot = (CachePayloadSnapshot) obj;
        // Equal only when all six fields match. Null or any object that is not a
        // CachePayloadSnapshot fails the instanceof test and is unequal.
        return this.threads == cachePayloadSnapshot.threads
                && this.hasEnvironmentList == cachePayloadSnapshot.hasEnvironmentList
                && this.hasVoiceConversationList == cachePayloadSnapshot.hasVoiceConversationList
                && this.voiceTimelinePages == cachePayloadSnapshot.voiceTimelinePages
                && this.vmPayloadRows == cachePayloadSnapshot.vmPayloadRows
                && this.rawRevisions == cachePayloadSnapshot.rawRevisions;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order threads, hasEnvironmentList,
        // hasVoiceConversationList, voiceTimelinePages, vmPayloadRows, rawRevisions. Example:
        // threads 1, both flags false (Boolean.hashCode gives 1237) and other counts 0 give
        // (1*31+1237)*31+1237 = 40545, then 40545*31 = 1256895, *31 = 38963745, *31 = 1207876095.
        return Integer.hashCode(this.rawRevisions) + (Integer.hashCode(this.vmPayloadRows) + (Integer.hashCode(this.voiceTimelinePages) + ((Integer.hashCode(this.threads) * 31 + Boolean.hashCode(this.hasEnvironmentList)) * 31 + Boolean.hashCode(this.hasVoiceConversationList)) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        int threads = this.threads;
        boolean hasEnvironmentList = this.hasEnvironmentList;
        boolean hasVoiceConversationList = this.hasVoiceConversationList;
        int voiceTimelinePages = this.voiceTimelinePages;
        int vmPayloadRows = this.vmPayloadRows;
        int rawRevisions = this.rawRevisions;
        // The printed label is ApplicationCachePayloadSnapshot, not the class name, so anything
        // matching this text in logs must use that label.
        StringBuilder sb = new StringBuilder("ApplicationCachePayloadSnapshot(threads=");
        sb.append(threads);
        sb.append(", hasEnvironmentList=");
        sb.append(hasEnvironmentList);
        sb.append(", hasVoiceConversationList=");
        sb.append(hasVoiceConversationList);
        sb.append(", voiceTimelinePages=");
        sb.append(voiceTimelinePages);
        sb.append(", vmPayloadRows=");
        sb.append(vmPayloadRows);
        sb.append(", rawRevisions=");
        sb.append(rawRevisions);
        sb.append(")");
        return sb.toString();
    }
}
