package app.parcel2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import base.AbstractParcelable;
import params.ParamIterator;
import serial.BackgroundDrawer;

/**
 * Bundle-backed event parameters; written as one header-wrapped object whose bundle is field 2,
 * which ParcelCreators kind 0 reads back.
 */
public final class EventValues extends AbstractParcelable implements Iterable<String> {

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

    public Double getValue() {
        // getDouble returns 0.0 when "value" is missing, so this never yields null.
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
        int beginObjectHeader = BackgroundDrawer.beginHeader(out, 20293);
        // Writes a copy, so the written field reflects the bundle at this moment.
        BackgroundDrawer.writeBundle(out, 2, copyBundle());
        BackgroundDrawer.endHeader(out, beginObjectHeader);
    }
}
