/*
 * Holds a list of VoiceSession entries and writes them to a Parcel as a Parcelable array; they are
 * read back through a ParcelCreator constructed with 2. mergeEntry updates stored entries in
 * place.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import parcelers.ParcelCreator;

public final class ParcelEntryList implements Parcelable {
    public static final Parcelable.Creator<ParcelEntryList> CREATOR = (Creator) new ParcelCreator(2);
    /**
     * Raw list: mergeEntry and writeToParcel both cast each element to VoiceSession.
     */
    public ArrayList entries;

    // Every stored entry with the same id takes the first and last value and the state of the given entry.
    public void mergeEntry(VoiceSession entry) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            // Every match is updated, not just the first, and TextUtils.equals also matches two
            // null ids. The last value is used only when there are two or more values: [1.0, 4.0]
            // gives 1.0 to 4.0, but [1.0] gives 1.0 and null.
            if (TextUtils.equals(((VoiceSession) entries.get(i)).id, entry.id)) {

                ((VoiceSession) entries.get(i)).setRange((entry.values == null || entry.values.size() < 1) ? null : (Double) entry.values.get(0),
                    (entry.values == null || entry.values.size() < 2) ? null : (Double) entry.values.get(entry.values.size() - 1));


                ((VoiceSession) entries.get(i)).state = entry.state;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] array;
        // A null list writes nothing, and any failure while copying or writing is only printed.
        if (entries != null) {
            try {

                array = entries.toArray();
                VoiceSession[] tmpEntries = null;
                if (array != null) {
                    tmpEntries = new VoiceSession[array.length];
                    for (int i = 0; i < array.length; i++) {
                        tmpEntries[i] = (VoiceSession) array[i];
                    }
                }
                dest.writeParcelableArray(tmpEntries, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
