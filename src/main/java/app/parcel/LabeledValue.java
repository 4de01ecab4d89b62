/*
 * Carries a string key and a string value across a Parcel; equals and hashCode rest on the key
 * alone, so two objects with the same key and different values are equal.
 */
package app.parcel;

import parcelers.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabeledValue implements Parcelable {
    public static final Parcelable.Creator<LabeledValue> CREATOR = (Parcelable.Creator) new ParcelCreator(28);
    public final String key;

    public String value = "null";

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || LabeledValue.class != obj.getClass()) {
            return false;
        }
        LabeledValue other = (LabeledValue) obj;
        String str = this.key;
        if (str == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!str.equals(other.key)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.key;
        // Adding 31 keeps a null key at 31 rather than 0, and equal keys always give equal hashes,
        // matching equals.
        return (str == null ? 0 : str.hashCode()) + 31;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // Value is written before key, so the reading side must take them in this order.
        parcel.writeString(this.value);
        parcel.writeString(this.key);
    }

    public LabeledValue(String str, String str2) {
        this.value = "null";
        this.key = str;
        // A null argument is stored as the literal string "null", so the constructor never leaves
        // value null.
        if (str2 == null) {
            this.value = "null";
        } else {
            this.value = str2;
        }
    }
}
