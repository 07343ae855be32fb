// Thin name for play-services-basement's AbstractSafeParcelable, as the parcels in app.parcel call it.
package safeparcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ParcelableBase extends AbstractSafeParcelable {
}
