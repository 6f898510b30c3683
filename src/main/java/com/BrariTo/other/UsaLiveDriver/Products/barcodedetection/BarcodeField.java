/*
 * Immutable Parcelable value with four strings for a product entry: name, description, id and
 * image. Android can pass it between components in a Parcel and rebuilds it through CREATOR.
 * writeToParcel writes the fields in the same order that the private Parcel constructor reads them
 * back.
 */
package com.BrariTo.other.UsaLiveDriver.Products.barcodedetection;

import android.os.Parcel;
import android.os.Parcelable;

public class BarcodeField implements Parcelable {

    final String pdtName;
    final String pdtDesc;
    final String pdtId;
    final String pdtImg;

    public BarcodeField(String pdtName, String pdtDesc, String pdtId, String pdtImg) {
        this.pdtName = pdtName;
        this.pdtDesc = pdtDesc;
        this.pdtId = pdtId;
        this.pdtImg = pdtImg;
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them. Reordering either side would
     * swap the fields, for example putting the name into pdtDesc.
     */
    private BarcodeField(Parcel in) {
        pdtName = in.readString();
        pdtDesc = in.readString();
        pdtId = in.readString();
        pdtImg = in.readString();
    }

    public static final Creator<BarcodeField> CREATOR = new Creator<BarcodeField>() {
        @Override
        public BarcodeField createFromParcel(Parcel in) {
            return new BarcodeField(in);
        }

        @Override
        public BarcodeField[] newArray(int size) {
            return new BarcodeField[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects, such as file descriptors, are in the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pdtName);
        dest.writeString(pdtDesc);
        dest.writeString(pdtId);
        dest.writeString(pdtImg);
    }
}
