/*
 * findOwner picks its result by runtime subtype: ArtifactTempRoot gives null, Sending, Submitted
 * and Failed2 return their getOption, and any other subclass throws NoWhenBranchMatchedException.
 */
package app.model;

import kotlin.NoWhenBranchMatchedException;

public abstract class OwnerLookup {
    public final PermissionDecision findOwner() {
        if (this instanceof ArtifactTempRoot) {
            return null;
        } else if (this instanceof Sending) {
            return ((Sending) this).getOption();
        } else if (this instanceof Submitted) {
            return ((Submitted) this).getOption();
        } else if (!(this instanceof Failed2)) {
            throw new NoWhenBranchMatchedException();
        }
        return ((Failed2) this).getOption();
    }
}
