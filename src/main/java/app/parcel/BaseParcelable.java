/*
 * Abstract base for Parcelable entities whose shared CREATOR is a ParcelCreator constructed with
 * 3.
 */
package app.parcel;

import android.os.Parcelable;

import parcelers.ParcelCreator;

public abstract class BaseParcelable implements Parcelable, app.entity.Entity {
    public static final Creator<BaseParcelable> CREATOR = (Creator) new ParcelCreator(3);
}
