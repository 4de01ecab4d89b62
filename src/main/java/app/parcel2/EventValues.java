/*
 * Wraps an event's parameter Bundle so its values can be read by key, iterated over and sent
 * through a Parcel in the safe-parcel format. writeToParcel stores a copy of the bundle as field
 * 2, and the kind 0 creator reads field 2 back into a new instance.
 */
package app.parcel2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import params.ParamIterator;

public final class EventValues extends AbstractSafeParcelable implements Iterable<String> {

    public final Bundle bundle;

    public EventValues(Bundle bundle) {
        this.bundle = bundle;
    }

    public Object getParam(String key) {
        return bundle.get(key);
    }

    public Bundle copyBundle() {
        return new Bundle(bundle);
    }

    /**
     * Bundle.getDouble gives 0.0 when the key is absent or holds no double, so the boxed result is
     * never null.
     */
    public Double getValue() {
        return bundle.getDouble("value");
    }

    public String getCurrency() {
        return bundle.getString("currency");
    }

    @Override
    public Iterator<String> iterator() {
        return new ParamIterator(this);
    }

    @Override
    public String toString() {
        return bundle.toString();
    }

    public static final Parcelable.Creator<EventValues> CREATOR = new ParcelCreators(0);

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
        // Field id 2 must match the id the kind 0 creator reads; under any other id the field is
        // skipped and the bundle comes back null.
        SafeParcelWriter.writeBundle(out, 2, copyBundle(), false);
        SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
