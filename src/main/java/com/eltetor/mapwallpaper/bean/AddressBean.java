/*
 * Holds one place found by a search, as the suggestion type of the floating search view. getBody
 * gives the address text the list shows, and the coordinates say where to move the map. It travels
 * through a Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.eltetor.mapwallpaper.bean;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * A search suggestion: a found place's address and its position.
 */
public class AddressBean implements SearchSuggestion {
    private String addressInfo;
    private double latitude;
    private double longitude;

    public AddressBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: string, then latitude, then
     * longitude. Changing one order without the other mixes up the values.
     */
    private AddressBean(Parcel in) {
        addressInfo = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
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

    @Override
    public String getBody() {
        return addressInfo;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressInfo);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Parcelable requires a static field named CREATOR; the platform finds it by reflection to
     * rebuild instances.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
