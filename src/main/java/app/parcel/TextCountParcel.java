package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

/**
 * Immutable text paired with an int count for parcel transport.
 */
public final class TextCountParcel extends ParcelableBase {
    public static final Parcelable.Creator<TextCountParcel> CREATOR = new TextCountParcelCreator();
    private final String text;
    private final int count;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 1 (text) and 2 (count) must stay stable for readers of existing parcels.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeString(parcel, 1, text, false);
        ParcelWriter.writeInt(parcel, 2, count);
        ParcelWriter.finishHeader(parcel, header);
    }

    public TextCountParcel(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getText() {
        return text;
    }
}
