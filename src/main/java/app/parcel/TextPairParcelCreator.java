/*
 * Rebuilds a TextPairParcel from a SafeParcel: the loop reads field headers up to the end the
 * object header gave, putting field 1 into key and field 2 into value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back a TextPairParcel: field 1 is the key, field 2 the value. */
public final class TextPairParcelCreator implements Parcelable.Creator<TextPairParcel> {

    @Override
    public TextPairParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Either string stays null when its field is missing; a repeated field keeps the last
        // value read.
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping unknown fields lets parcels that carry extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextPairParcel(key, value);
    }

    @Override
    public TextPairParcel[] newArray(int size) {
        return new TextPairParcel[size];
    }
}
