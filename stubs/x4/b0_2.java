package x4;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in of the sign-in library's phone credential (firebase-auth is not served): verification id and SMS code. */
public final class b0_2 extends d_2 implements Parcelable {
    private final String verificationId;
    private final String smsCode;

    public b0_2(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Override
    public String I() {
        return "phone";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verificationId);
        dest.writeString(smsCode);
    }
}
