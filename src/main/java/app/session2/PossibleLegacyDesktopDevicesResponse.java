/*
 * A value holder for a device list whose equality, hash code and string form all come from that
 * one list.
 */
package app.session2;

import java.util.List;

public final class PossibleLegacyDesktopDevicesResponse {
    public final List data;

    public PossibleLegacyDesktopDevicesResponse(List captionList) {
        this.data = captionList;
    }

    /** The devices as decoded (CacheRecord hands the collection it read); kept as a list. */
    public PossibleLegacyDesktopDevicesResponse(java.util.Collection devices) {
        // Copying into a new ArrayList lets any Collection be passed while data stays a List;
        // later changes to the passed collection do not reach data.
        this(new java.util.ArrayList(devices));
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equal only to another instance of this class whose lists are equal element by element,
        // as List.equals defines it.
        return object instanceof PossibleLegacyDesktopDevicesResponse && this.data.equals(((PossibleLegacyDesktopDevicesResponse)object).data);
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "AlnevioPossibleLegacyDesktopDevicesResponse(data=" + this.data + ")";
    }
}
