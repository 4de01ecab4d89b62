/*
 * A small mutable pair of long bounds tagged with an immutable kind. The kind decides the starting
 * values and how toString prints the pair.
 */
package app.session;

public final class Interval {
    public final int kind;
    public long first;
    public long second;

    public Interval(final long first, final long second, final int kind, final byte marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public Interval(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 4: {
                // Kind 4 starts both bounds at Long.MIN_VALUE + 1, while every other kind leaves
                // them at 0.
                this.first = -9223372036854775807L;
                this.second = -9223372036854775807L;
                return;
            }
            default: {
                return;
            }
        }
    }

    public Interval(final long first, final long second, final int kind) {
        this.kind = 3;
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                // Kind 1 prints the bounds joined by a slash, so first 3 and second 7 give "3/7".
                // Every other kind falls back to Object.toString.
                return this.first + "/" + this.second;
            }
        }
    }
}
