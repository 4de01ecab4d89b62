/*
 * An immutable value that pairs a sequence number with the uptime in milliseconds at which it
 * started. Equality and hashing use both fields, so a new sequence or a new start time makes a
 * distinct signal.
 */
package app.chat;

public final class DeepLinkInputGuardSignal {
    public final long sequence;
    public final long startedAtUptimeMillis;

    public DeepLinkInputGuardSignal() {
        // The default signal is sequence 0 at uptime 0.
        this(0L, 0L);
    }

    public DeepLinkInputGuardSignal(long seq, long uptime) {
        this.sequence = seq;
        this.startedAtUptimeMillis = uptime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeepLinkInputGuardSignal)) return false;
        DeepLinkInputGuardSignal o = (DeepLinkInputGuardSignal) other;
        return this.sequence == o.sequence && this.startedAtUptimeMillis == o.startedAtUptimeMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.sequence) * 31 + Long.hashCode(this.startedAtUptimeMillis);
    }

    @Override
    public String toString() {
        // The text label is AskUserDeepLinkInputGuardSignal, not the class name, so log searches
        // must use that form.
        return "AskUserDeepLinkInputGuardSignal(sequence=" + this.sequence + ", startedAtUptimeMillis=" + this.startedAtUptimeMillis + ")";
    }
}
