/*
 * Holds the normalized section list, a duplicate count and the set of involved sections, and
 * compares by all three.
 */
package app.chat;

import app.core2.HashCombiner;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class StatusSectionNormalizationResult {

    /** The normalized sections. */
    public final ArrayList sections;

    /** Number of duplicate sections found. */
    public final int duplicateCount;

    /** Sections involved in duplicates. */
    public final LinkedHashSet involvedSections;

    /**
     * Keeps the caller's list and set references as given, without copying them.
     */
    public StatusSectionNormalizationResult(ArrayList sections, int duplicateCount, LinkedHashSet involvedSections) {
        this.sections = sections;
        this.duplicateCount = duplicateCount;
        this.involvedSections = involvedSections;
    }

    /**
     * The list comparison depends on order, while LinkedHashSet equality ignores insertion order;
     * null or an object of another type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StatusSectionNormalizationResult) {
                StatusSectionNormalizationResult that = (StatusSectionNormalizationResult) other;
                return this.sections.equals(that.sections) &&
                        this.duplicateCount == that.duplicateCount && this.involvedSections.equals(that.involvedSections);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Multiplies the list hash by 31, lets HashCombiner mix in the count, and adds the set
        // hash last, so equal results hash equally.
        int code = this.sections.hashCode() * 31;
        code = HashCombiner.combine(this.duplicateCount, code, 31);
        return this.involvedSections.hashCode() + code;
    }

    /**
     * Prints all three fields through their own toString.
     */
    public String toString() {
        return "StatusSectionNormalizationResult(sections=" + this.sections + ", duplicateCount=" +
                this.duplicateCount + ", involvedSections=" + this.involvedSections + ")";
    }
}
