/*
 * Immutable set of four on/off notification flags, with equality, hashing and a text form over all
 * of them.
 */
package app.model;

/**
 * Notification preferences.
 */
public final class NotificationPreferences {
    /** Notify when task completes. */
    public final boolean taskCompleted;

    /** Notify for QA review. */
    public final boolean qaReview;

    /** Notify when asking permission. */
    public final boolean askPermission;

    /** Notify for plan review. */
    public final boolean planReview;

    /**
     * Parameter order matches field order: taskCompleted, qaReview, askPermission, planReview. All
     * four are booleans, so passing them in the wrong order still compiles.
     */
    public NotificationPreferences(boolean taskCompleted, boolean qaReview, boolean askPermission, boolean planReview) {
        this.taskCompleted = taskCompleted;
        this.qaReview = qaReview;
        this.askPermission = askPermission;
        this.planReview = planReview;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NotificationPreferences)) return false;
        NotificationPreferences other = (NotificationPreferences) obj;
        // Every flag must match; preferences differing only in planReview are unequal.
        if (this.taskCompleted != other.taskCompleted) return false;
        if (this.qaReview != other.qaReview) return false;
        if (this.askPermission != other.askPermission) return false;
        if (this.planReview != other.planReview) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. Combining the flags in field
        // order with factor 31 keeps positions distinct, so swapping two differing flags changes
        // the hash.
        int result = Boolean.hashCode(taskCompleted);
        result = 31 * result + Boolean.hashCode(qaReview);
        result = 31 * result + Boolean.hashCode(askPermission);
        result = 31 * result + Boolean.hashCode(planReview);
        return result;
    }

    @Override
    public String toString() {
        // The text labels qaReview as qa, so searching logs for the field name will not find it.
        return "NotificationPreferences(taskCompleted=" + taskCompleted + ", qa=" + qaReview + ", askPermission=" + askPermission + ", planReview=" + planReview + ")";
    }
}
