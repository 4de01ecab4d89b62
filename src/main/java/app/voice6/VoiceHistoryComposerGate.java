/*
 * An immutable value holding four composer flags: container enabled, text input enabled, actions
 * enabled and worker busy. equals, hashCode and toString all use the four fields in the same
 * order, so two gates with the same flags are equal and hash alike.
 */
package app.voice6;

public final class VoiceHistoryComposerGate {
    public final boolean isContainerEnabled;
    public final boolean isTextInputEnabled;
    public final boolean areActionsEnabled;
    public final boolean isWorkerBusy;

    public String toString() {
        return "VoiceHistoryComposerGate(isContainerEnabled=" + this.isContainerEnabled + ", isTextInputEnabled=" + this.isTextInputEnabled + ", areActionsEnabled=" + this.areActionsEnabled + ", isWorkerBusy=" + this.isWorkerBusy + ')';
    }

    public int hashCode() {
        // Folds the four flags in field order with multiplier 31; with all flags false, each
        // hashing to 1237, the result is 38079808.
        int hash = Boolean.hashCode(this.isContainerEnabled);
        hash = (hash * 31 + Boolean.hashCode(this.isTextInputEnabled)) * 31 + Boolean.hashCode(this.areActionsEnabled);
        return hash * 31 + Boolean.hashCode(this.isWorkerBusy);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VoiceHistoryComposerGate)) {
            return false;
        } else {
            VoiceHistoryComposerGate gate = (VoiceHistoryComposerGate)other;
            // Fields are compared in declaration order, returning false at the first mismatch.
            if (this.isContainerEnabled != gate.isContainerEnabled) {
                return false;
            } else if (this.isTextInputEnabled != gate.isTextInputEnabled) {
                return false;
            } else if (this.areActionsEnabled != gate.areActionsEnabled) {
                return false;
            } else {
                return this.isWorkerBusy == gate.isWorkerBusy;
            }
        }
    }

    public VoiceHistoryComposerGate(boolean isContainerEnabled, boolean isTextInputEnabled, boolean areActionsEnabled, boolean isWorkerBusy) {
        this.isContainerEnabled = isContainerEnabled;
        this.isTextInputEnabled = isTextInputEnabled;
        this.areActionsEnabled = areActionsEnabled;
        this.isWorkerBusy = isWorkerBusy;
    }
}
