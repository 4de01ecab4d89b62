/*
 * An options value with no state: every EmptyKey equals every other EmptyKey. hashCode is a
 * constant built from a fixed array, so all instances hash alike, as equals requires. instance is
 * the shared one.
 */
package app.keys;

import com.google.android.gms.common.api.Api.ApiOptions;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class EmptyKey implements ApiOptions {
    public static final EmptyKey instance = new EmptyKey();

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EmptyKey)) {
            return false;
        }
        ((EmptyKey) object).getClass();
        // Each Objects.equal(null, null) is true, so this expression is true for any EmptyKey.
        return !(!Objects.equal(null, null) || !Objects.equal(null, null) || !Objects.equal(null, null) || !Objects.equal(null, null) || !Objects.equal(null, null));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

}
