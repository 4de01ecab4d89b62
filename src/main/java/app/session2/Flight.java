/*
 * Pairs a Deferred task with a count of readers; equals and hashCode both cover the two fields.
 */
package app.session2;

import kotlinx.coroutines.Deferred;

public final class Flight {
    public final Deferred task;

    /**
     * This field is mutable, so a Flight's hashCode changes whenever readers changes.
     */
    public int readers;

    public Flight(final Deferred task) {
        super();
        this.task = task;
        // A new Flight starts with one reader.
        this.readers = 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
        } else return true;
        if (!(other instanceof Flight)) return false;
        if (!this.task.equals(((Flight) other).task)) return false;
        if (this.readers != ((Flight) other).readers) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as readers + 31 * the task's hash; a task that hashes to 10 with 2 readers
        // gives 2 + 310 = 312.
        return Integer.hashCode(this.readers) + this.task.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        StringBuilder _this_toString = new StringBuilder("Flight(task=");
        _this_toString.append(this.task);
        _this_toString.append(", readers=");
        _this_toString.append(this.readers);
        _this_toString.append(')');
        return _this_toString.toString();
    }
}
