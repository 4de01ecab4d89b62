/*
 * Per-model outcome of a preference update: applied, failed and skipped entries plus failure
 * messages, all grouped under one model id. It is an immutable holder whose equality, hashing and
 * text cover all five fields.
 */
package app.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Per-model apply/skip/failure result for environment preference updates.
 */
public final class EnvironmentModelPreferenceResult {
    /** Model id for this result row. */
    public final String modelId;
    /**
     * LinkedHashMap keeps insertion order, so iteration and toString list applied entries in the
     * order they were added.
     */
    public final LinkedHashMap applied;
    public final LinkedHashMap failed;
    /**
     * Skipped entries form a set, so a duplicate entry is stored only once.
     */
    public final Set skipped;
    public final Map failureMessages;

    /**
     * No argument is copied; the holder keeps the caller's maps and set, so later changes to them
     * show through this object. Each must be non-null, because equals and hashCode call their
     * methods.
     */
    public EnvironmentModelPreferenceResult(
        String modelId,
        LinkedHashMap applied,
        LinkedHashMap failed,
        Set skipped,
        Map failureMessages)
    {
        this.modelId = modelId;
        this.applied = applied;
        this.failed = failed;
        this.skipped = skipped;
        this.failureMessages = failureMessages;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EnvironmentModelPreferenceResult)) return false;
        EnvironmentModelPreferenceResult other = (EnvironmentModelPreferenceResult) obj;
        // Map and set equality ignore order, so two results with the same entries added in
        // different orders are equal even though their toString output may list them differently.
        return this.modelId.equals(other.modelId)
                && this.applied.equals(other.applied)
                && this.failed.equals(other.failed)
                && this.skipped.equals(other.skipped)
                && this.failureMessages.equals(other.failureMessages);
    }

    @Override
    public int hashCode() {
        int result = modelId.hashCode();
        result = 31 * result + applied.hashCode();
        result = 31 * result + failed.hashCode();
        result = 31 * result + skipped.hashCode();
        result = 31 * result + failureMessages.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "EnvironmentModelPreferenceResult(modelId=" + modelId + ", applied=" + applied + ", failed=" + failed + ", skipped=" + skipped + ", failureMessages=" + failureMessages + ")";
    }
}
