package app.parcel;

import android.os.Parcelable;

/**
 * Shared base for parcelable entities; its CREATOR uses ParcelCreator selector 3.
 */
public abstract class BaseParcelable implements Parcelable, app.entity.Entity {
    public static final Creator<BaseParcelable> CREATOR = new ParcelCreator(3);
}
