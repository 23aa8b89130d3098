/*
 * Parcelable record of two ints and two strings. writeToParcel writes code, count, label and
 * detail in that order, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order; changing one order without the other would mix up the fields.
 */
package ads.vast;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableInfo implements Parcelable {
   public int code;
   public int count;
   public String label;
   public String detail;
   public static final Creator<ParcelableInfo> CREATOR = new Creator<ParcelableInfo>() {
      @Override
      public ParcelableInfo createFromParcel(Parcel in) {
         return new ParcelableInfo(in);
      }

      @Override
      public ParcelableInfo[] newArray(int size) {
         return new ParcelableInfo[size];
      }
   };

   /**
    * Returns 0 because no field holds a file descriptor.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.code);
      dest.writeInt(this.count);
      dest.writeString(this.label);
      dest.writeString(this.detail);
   }

   public ParcelableInfo(int code, int count, String label, String detail) {
      this.code = code;
      this.count = count;
      this.label = label;
      this.detail = detail;
   }

   public ParcelableInfo(Parcel in) {
      this.code = in.readInt();
      this.count = in.readInt();
      this.label = in.readString();
      this.detail = in.readString();
   }
}
