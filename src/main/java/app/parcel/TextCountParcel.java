/*
 * Parcelable holder of a text and a count, written in the SafeParcelable format as fields 1 and 2
 * and read back through CREATOR, a TextCountParcelCreator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TextCountParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextCountParcel> CREATOR = new TextCountParcelCreator();
    private final String text;
    private final int count;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the header position so finishObjectHeader can fill in the
        // total length once the fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null text is left out, so a reader finds field 1 absent;
        // renumbering ids breaks any reader keyed on them.
        SafeParcelWriter.writeString(parcel, 1, text, false);
        SafeParcelWriter.writeInt(parcel, 2, count);
        SafeParcelWriter.finishObjectHeader(parcel, header);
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
