/*
 * Immutable pair of int positions, startPx and endPx, with value equality and a text form built by
 * StringFormatter.
 */
package app.ui;

import app.bridge.StringFormatter;

public final class WorkspaceHinge {
    public final int startPx;
    public final int endPx;

    public WorkspaceHinge(int startPx, int endPx) {
        this.startPx = startPx;
        this.endPx = endPx;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkspaceHinge)) {
            return false;
        }
        WorkspaceHinge workspaceHinge = (WorkspaceHinge) other;
        if (this.startPx != workspaceHinge.startPx) {
            return false;
        }
        return this.endPx == workspaceHinge.endPx;
    }

    @Override
    public int hashCode() {
        // Hashes startPx × 31 plus endPx, the same two fields equals compares.
        return Integer.hashCode(this.endPx) + Integer.hashCode(this.startPx) * 31;
    }

    @Override
    public String toString() {
        // Passes both numbers and three text fragments to StringFormatter.format.
        return StringFormatter.format(this.startPx, this.endPx, "WorkspaceHinge(startPx=", ", endPx=", ")");
    }
}
