/*
 * Checked account error with one shared instance; equals compares by type only, so any two
 * OrganizationMemberError objects are equal regardless of message.
 */
package app.account;

public final class OrganizationMemberError extends AccountException {
    /**
     * The one instance this class creates; every instance shares the fixed hash, and toString
     * gives a short name, not the message.
     */
    public static final OrganizationMemberError instance = new OrganizationMemberError("Organization members cannot self-delete their accounts.");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrganizationMemberError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -875678450;
    }

    @Override
    public final String toString() {
        return "OrganizationMember";
    }

    public OrganizationMemberError(String message) {
        super(message);
    }
}
