package com.zalvimex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pair of texts for a two-line row: text1 is the value (account type, warehouse name), text2 the
 * second line (its description, the stock there). Parcelable for the warehouse list dialog.
 */
public class TwoValues implements Parcelable {
    private final String text1;
    private final String text2;

    public TwoValues(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
    }

    protected TwoValues(Parcel in) {
        text1 = in.readString();
        text2 = in.readString();
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    /** text1, so ArrayAdapter filtering and accessibility see the value */
    @Override
    public String toString() {
        return text1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text1);
        dest.writeString(text2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TwoValues> CREATOR = new Creator<TwoValues>() {
        @Override
        public TwoValues createFromParcel(Parcel in) {
            return new TwoValues(in);
        }

        @Override
        public TwoValues[] newArray(int size) {
            return new TwoValues[size];
        }
    };
}
