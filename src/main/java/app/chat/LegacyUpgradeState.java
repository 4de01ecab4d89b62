/*
 * Immutable value holding two flags, whether the legacy device upgrade acknowledgement has loaded
 * and whether it was acknowledged, with equality and hashing over both.
 */
package app.chat;

public final class LegacyUpgradeState {
    public final boolean isLoaded;
    public final boolean isAcknowledged;

    public LegacyUpgradeState(boolean isLoaded, boolean isAcknowledged) {
        this.isLoaded = isLoaded;
        this.isAcknowledged = isAcknowledged;
    }

    public final boolean getIsAcknowledged() {
        return this.isAcknowledged;
    }

    public final boolean getIsLoaded() {
        return this.isLoaded;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LegacyUpgradeState)) {
            return false;
        }
        LegacyUpgradeState legacyUpgradeState = (LegacyUpgradeState) obj;
        return this.isLoaded == legacyUpgradeState.isLoaded && this.isAcknowledged == legacyUpgradeState.isAcknowledged;
    }

    @Override
    public final int hashCode() {
        // The hash is hash(isLoaded) * 31 + hash(isAcknowledged), using the same two fields that
        // equals compares.
        return Boolean.hashCode(this.isAcknowledged) + (Boolean.hashCode(this.isLoaded) * 31);
    }

    @Override
    public final String toString() {
        // The printed name is LegacyDeviceUpgradeAcknowledgementUiState, not this class's name.
        return "LegacyDeviceUpgradeAcknowledgementUiState(isLoaded=" + this.isLoaded + ", isAcknowledged=" + this.isAcknowledged + ")";
    }
}
