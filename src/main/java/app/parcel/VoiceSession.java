package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One measure of app.parcel.ParcelEntryList: its id, its bounds (values: the lower, then the upper, either may be
 * null) and its constant value (state). ParcelEntryList.mergeEntry copies a same-id entry's bounds and state into it.
 */
public final class VoiceSession implements Parcelable {
    public static final Parcelable.Creator<VoiceSession> CREATOR = new Parcelable.Creator<VoiceSession>() {
        @Override
        public VoiceSession createFromParcel(Parcel in) {
            VoiceSession session = new VoiceSession(in.readString());
            session.setRange((Double) in.readValue(null), (Double) in.readValue(null));
            session.state = (Double) in.readValue(null);
            return session;
        }

        @Override
        public VoiceSession[] newArray(int size) {
            return new VoiceSession[size];
        }
    };

    public final String id;
    public ArrayList values;
    public Double state;

    public VoiceSession(String id) {
        this.id = id;
    }

    public void setRange(Double min, Double max) {
        values = new ArrayList(2);
        values.add(min);
        values.add(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(values == null ? null : values.get(0));
        dest.writeValue(values == null ? null : values.get(1));
        dest.writeValue(state);
    }
}
