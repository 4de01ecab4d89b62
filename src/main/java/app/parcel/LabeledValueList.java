/*
 * Writes its list of LabeledValue items to a Parcel as one parcelable array.
 */
package app.parcel;

import parcelers.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class LabeledValueList implements Parcelable {
    public static final Parcelable.Creator<LabeledValueList> CREATOR = (Parcelable.Creator) new ParcelCreator(29);

    public ArrayList items;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        ArrayList arrayList = this.items;
        // A null list writes nothing at all, not even an empty array.
        if (arrayList != null) {
            try {
                Object[] array = arrayList.toArray();
                LabeledValue[] values = null;
                if (array != null) {
                    values = new LabeledValue[array.length];
                    for (int i2 = 0; i2 < array.length; i2++) {
                        // An element that is not a LabeledValue throws here; the catch prints the
                        // trace and the array is never written.
                        values[i2] = (LabeledValue) array[i2];
                    }
                }
                parcel.writeParcelableArray(values, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
