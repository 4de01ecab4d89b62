package app.parcel2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (this.kind) {
            case 0:
                int beginHeader = SafeParcelReader.validateObjectHeader(in);
                Bundle bundle = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader = in.readInt();
                    if ((char) readHeader != '\u0002') {
                        SafeParcelReader.skipUnknownField(in, readHeader);
                    } else {
                        bundle = SafeParcelReader.createBundle(in, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(in, beginHeader);
                return new EventValues(bundle);
            default:
                // Kinds 1-19 read libraries' own parcels: ParcelCreators_library.java (pending).
                return null;
        }
    }

    @Override
    public Object[] newArray(int requestCode) {
        switch (this.kind) {
            case 0:
                return new EventValues[requestCode];
            default:
                return new Object[requestCode];
        }
    }
}
