/*
 * Rebuilds a TextCountParcel from a SafeParcel: the object header gives the end offset, each field
 * header's id picks text or count, and unknown ids are skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back a TextCountParcel: field 1 is the text, field 2 the count. */
public final class TextCountParcelCreator implements Parcelable.Creator<TextCountParcel> {

    @Override
    public TextCountParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel stay null and 0; a repeated id keeps its last value.
        String text = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails when reading stopped anywhere but exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextCountParcel(text, count);
    }

    @Override
    public TextCountParcel[] newArray(int size) {
        return new TextCountParcel[size];
    }
}
