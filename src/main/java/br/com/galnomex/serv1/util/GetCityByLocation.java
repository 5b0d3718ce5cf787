/*
 * Reverse-geocodes a latitude and longitude into text with Android's Geocoder, asking for a single
 * match and returning its first address line. When the lookup throws IOException or finds nothing,
 * it returns a fixed not-found message instead. The result is also kept in streetAgora, which each
 * call replaces.
 */
package br.com.galnomex.serv1.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class GetCityByLocation {

    StringBuilder streetAgora = null;

    public GetCityByLocation(){


    }

    public StringBuilder getByLocation(Context context, double dlLat, double dlLng){

        Geocoder mGeocoder = new Geocoder(context);
        List<Address> mAddresses = null;

        try {
            mAddresses = mGeocoder.getFromLocation(dlLat, dlLng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mAddresses != null && mAddresses.size() > 0) {
            Address address = mAddresses.get(0);

            streetAgora = new StringBuilder(address.getAddressLine(0));

        } else {
            Log.d("geolocation", "endereço não localizado");
            streetAgora = new StringBuilder("Endereço não localizado!");
        }

        return streetAgora;
    }
}
