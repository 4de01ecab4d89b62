/*
 * An immutable value pair of a long since and a mergedOutput flag, compared by both fields. Log
 * output labels it UnconfirmedAutomationRun.
 */
package app.automation;

public final class UnconfirmedRun {
    public final long since;
    public final boolean mergedOutput;

    public UnconfirmedRun(long since, boolean mergedOutput) {
        this.since = since;
        this.mergedOutput = mergedOutput;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnconfirmedRun)) {
            return false;
        }
        UnconfirmedRun other2 = (UnconfirmedRun) other;
        return since == other2.since && mergedOutput == other2.mergedOutput;
    }

    @Override
    public int hashCode() {
        // For example, since 5 with mergedOutput true gives 5 * 31 + 1231 = 1386. Equal objects
        // always hash alike because both fields feed the hash.
        return Long.hashCode(since) * 31 + Boolean.hashCode(mergedOutput);
    }

    @Override
    public String toString() {
        return "UnconfirmedAutomationRun(since=" + since + ", mergedOutput=" + mergedOutput + ")";
    }
}
