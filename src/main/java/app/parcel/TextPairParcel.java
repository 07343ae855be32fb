/*
 * Parcelable holder of a key and value string pair, written as SafeParcelable fields 1 and 2 and
 * read back through CREATOR. No getters are declared.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TextPairParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextPairParcel> CREATOR = new TextPairParcelCreator();
    private final String key;
    private final String value;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Either string may be null; with writeNull false that field is left out of the parcel
        // rather than written as null.
        SafeParcelWriter.writeString(parcel, 1, key, false);
        SafeParcelWriter.writeString(parcel, 2, value, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public TextPairParcel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
