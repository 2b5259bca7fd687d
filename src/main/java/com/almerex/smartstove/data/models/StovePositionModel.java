/*
 * Holds a stove's location, made of country, zip code, locality and coordinates, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order: three strings, then latitude and longitude as doubles. If either side is
 * reordered, values land in the wrong fields.
 */
package com.almerex.smartstove.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StovePositionModel implements Parcelable {

    private String country;
    private String zipCode;
    private String locality;
    private double latitude;
    private double longitude;

    /**
     * Leaves the strings null and the coordinates at 0.0, so an unset position reads as latitude
     * 0.0, longitude 0.0.
     */
    public StovePositionModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A string written as null
     * comes back as null from readString.
     */
    protected StovePositionModel(Parcel in) {
        country = in.readString();
        zipCode = in.readString();
        locality = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * The Parcelable framework looks up CREATOR by this exact name to rebuild instances. newArray
     * only allocates an array whose slots are null.
     */
    public static final Creator<StovePositionModel> CREATOR = new Creator<StovePositionModel>() {
        @Override
        public StovePositionModel createFromParcel(Parcel in) {
            return new StovePositionModel(in);
        }

        @Override
        public StovePositionModel[] newArray(int size) {
            return new StovePositionModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(zipCode);
        dest.writeString(locality);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
