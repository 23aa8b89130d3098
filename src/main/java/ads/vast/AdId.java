/*
 * Wraps one string ad identifier so it can travel in a Parcel; the Creator rebuilds it by reading
 * back the single string that writeToParcel writes.
 */
package ads.vast;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdId implements Parcelable
{
  public static final Creator<AdId> CREATOR = new Creator<AdId>() {
    
    @Override
    public final AdId createFromParcel(Parcel parcel) {
      return new AdId(parcel);
    }

    
    @Override
    public final AdId[] newArray(int size) {
      return new AdId[size];
    }
  };
  /**
   * May be null; a Parcel carries a null string through, so it reads back as null.
   */
  public String value = null;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.value);
  }

  public AdId(Parcel parcel) {
    this.value = parcel.readString();
  }

  public AdId(String value) {
    this.value = value;
  }

}
