/*
 * Immutable value that pairs two flags, whether to show a spinner and whether sending is blocked,
 * with value equality so two gates holding the same pair of flags compare and hash alike.
 */
package app.chat;

public final class AttachmentPreparationGate {
    public final boolean showSpinner;
    public final boolean blocksSend;

    public AttachmentPreparationGate(boolean showSpinner, boolean blocksSend) {
        this.showSpinner = showSpinner;
        this.blocksSend = blocksSend;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AttachmentPreparationGate)) {
            return false;
        }
        AttachmentPreparationGate gate = (AttachmentPreparationGate) object;
        if (showSpinner != gate.showSpinner) {
            return false;
        }
        return blocksSend == gate.blocksSend;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the spinner flag's hash plus the blocking flag's hash, which uses
        // the same two fields that equals compares.
        int result = Boolean.hashCode(showSpinner) * 31;
        return Boolean.hashCode(blocksSend) + result;
    }

    @Override
    public final String toString() {
        return "AttachmentPreparationGate(showSpinner=" + showSpinner + ", blocksSend=" + blocksSend + ")";
    }
}
