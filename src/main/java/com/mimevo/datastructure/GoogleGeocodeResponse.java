/*
 * Gson model of a geocoding response, with helpers that turn one result into display names. Each
 * name helper scans addressComponents, records the longName of components whose types list holds a
 * given tag, and returns the first non-empty name in its own priority order; a later component
 * with the same tag overwrites an earlier one. When addressComponents is empty, the helpers take
 * comma-separated pieces of formattedAddress instead, mostly through splitAddressParts. Results
 * and AddressComponent are inner classes filled by Gson from the JSON keys in their annotations.
 */
package com.mimevo.datastructure;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.MyApplication;

import production.tryprides.customer.R;

public class GoogleGeocodeResponse {

    @SerializedName("error_message")
    private String errorMessage;
    public String getErrorMessage() {
        return errorMessage;
    }

    @SerializedName("status")
    private String status;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("results")
    public List<GoogleGeocodeResponse.Results> results;

    /**
     * One candidate match; splitAddressParts and the name helpers read only formattedAddress and
     * addressComponents.
     */
    public class Results {

        @Expose
        @SerializedName("types")
        private List<String> types;

        @SerializedName("formatted_address")
        public String formattedAddress;
        @SerializedName("address_components")
        public List<GoogleGeocodeResponse.AddressComponent> addressComponents;
        @SerializedName("place_id")
        private String placeId;

        private String cachedAddress;

        /**
         * Maps the comma pieces of formattedAddress onto a four-slot array counted from the end:
         * slot 3 is the last piece, slot 2 the one before it, and so on, with each slot falling
         * back to a later piece when the address has too few. Pieces are not trimmed. For example,
         * a, b, c gives [a, a, b, c] with leading spaces kept, and a, b, c, d, e gives [b, c, d,
         * e].
         */
        public String[] splitAddressParts(){
            String[] split = TextUtils.split(formattedAddress, ",");
            String[] addressSplit = new String[4];

            if(split.length - 1 >= 0){
                addressSplit[3] = split[split.length - 1];
            }

            if(split.length - 2 >= 0){
                addressSplit[2] = split[split.length - 2];
            } else {
                addressSplit[2] = split[split.length - 1];
            }

            if(split.length - 3 >= 0){
                addressSplit[1] = split[split.length - 3];
            } else if(split.length - 2 >= 0){
                addressSplit[1] = split[split.length - 2];
            } else {
                addressSplit[1] = split[split.length - 1];
            }

            if(split.length - 4 >= 0){
                addressSplit[0] = split[split.length - 4];
            } else if(split.length - 3 >= 0){
                addressSplit[0] = split[split.length - 3];
            } else if(split.length - 2 >= 0){
                addressSplit[0] = split[split.length - 2];
            } else{
                addressSplit[0] = split[split.length - 1];
            }

            return addressSplit;
        }


        /**
         * City priority is sublocality_level_1, then locality, administrative_area_level_2,
         * administrative_area_level_1, and finally the country_name string resource when none were
         * found.
         */
        public String getCityName() {
            if (addressComponents.size() > 0) {

                String sublocalityLevel1Name = "", localityName = "", administrativeAreaLevel2Name = "", administrativeAreaLevel1Name = "";
                String localityName1 = "";

                for (int d = 0; d < addressComponents.size(); d++) {

                    // Each component's types are copied into a list so the tag checks below can
                    // use contains; one component can set several names at once.
                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("sublocality_level_1")) {
                        sublocalityLevel1Name = addressComponents.get(d).longName;
                    }
                    if (types.contains("locality")) {
                        localityName = addressComponents.get(d).longName;
                    }
                    if (types.contains("administrative_area_level_2")) {
                        administrativeAreaLevel2Name = addressComponents.get(d).longName;
                    }
                    if (types.contains("administrative_area_level_1")) {
                        administrativeAreaLevel1Name = addressComponents.get(d).longName;
                    }

                }

                // Names are tested with TextUtils.isEmpty, so a component whose longName is null
                // or empty counts as not found and the next fallback is tried.
                if (!TextUtils.isEmpty(localityName1)) {
                    return localityName1;
                } else if (!TextUtils.isEmpty(sublocalityLevel1Name)) {
                    return sublocalityLevel1Name;
                } else if (!TextUtils.isEmpty(localityName)) {
                    return localityName;
                } else if (!TextUtils.isEmpty(administrativeAreaLevel2Name)) {
                    return administrativeAreaLevel2Name;
                } else if (!TextUtils.isEmpty(administrativeAreaLevel1Name)) {
                    return administrativeAreaLevel1Name;
                } else
                    return MyApplication.getInstance().getString(R.string.country_name);
            }

            // splitAddressParts always returns four slots, so split.length - 3 is index 1: for a,
            // b, c, d, e this returns c.
            String[] split = splitAddressParts();
            return split[split.length - 3].trim();


        }


        /**
         * District priority is locality, then administrative_area_level_2, then sublocality; when
         * components exist but none match, it returns an empty string rather than a resource.
         */
        public String getDistrictName() {
            if (addressComponents.size() > 0) {

                String localityName = "", administrativeAreaLevel2Name = "", sublocationName = "";
                for (int d = 0; d < addressComponents.size(); d++) {

                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("locality")) {
                        localityName = addressComponents.get(d).longName;
                    }
                    if (types.contains("sublocality")) {
                        sublocationName = addressComponents.get(d).longName;
                    }
                    if (types.contains("administrative_area_level_2")) {
                        administrativeAreaLevel2Name = addressComponents.get(d).longName;
                    }

                }

                if (!TextUtils.isEmpty(localityName)) {
                    return localityName;
                } else if (!TextUtils.isEmpty(administrativeAreaLevel2Name)) {
                    return administrativeAreaLevel2Name;
                } else if (!TextUtils.isEmpty(sublocationName)) {
                    return sublocationName;
                } else
                    return "";
            }

            // As in getCityName, this is slot 1 of the four-slot split.
            String[] split = splitAddressParts();
            return split[split.length - 3].trim();

        }


        /**
         * Returns the country component's name, else the last component tagged political, else the
         * country_name resource; with no components it uses the last comma piece, trimmed.
         */
        public String getCountryName() {


            if (addressComponents.size() > 0) {

                String countryName = "", politicalName = "";
                for (int d = 0; d < addressComponents.size(); d++) {

                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("country")) {
                        countryName = addressComponents.get(d).longName;
                    }
                    if (types.contains("political")) {
                        politicalName = addressComponents.get(d).longName;
                    }

                }

                if (!TextUtils.isEmpty(countryName)) {
                    return countryName;
                } else if (!TextUtils.isEmpty(politicalName)) {
                    return politicalName;
                } else
                    return MyApplication.getInstance().getString(R.string.country_name);

            }
            String[] split = splitAddressParts();
            return split[split.length - 1].trim();
        }


        /**
         * Uses the same scan as getCityName but reads the sublocality tag rather than
         * sublocality_level_1; priority is sublocality, locality, administrative_area_level_2,
         * administrative_area_level_1, then the country_name resource.
         */
        public String getSublocalityName() {
            if (addressComponents.size() > 0) {

                String sublocalityLevel1Name = "", localityName = "", administrativeAreaLevel2Name = "", administrativeAreaLevel1Name = "";
                String sublocalityLevel2Name = "";
                for (int d = 0; d < addressComponents.size(); d++) {

                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("locality")) {
                        localityName = addressComponents.get(d).longName;
                    }
                    if (types.contains("sublocality")) {
                        sublocalityLevel1Name = addressComponents.get(d).longName;
                    }
                    if (types.contains("administrative_area_level_2")) {
                        administrativeAreaLevel2Name = addressComponents.get(d).longName;
                    }
                    if (types.contains("administrative_area_level_1")) {
                        administrativeAreaLevel1Name = addressComponents.get(d).longName;
                    }

                }

                if (!TextUtils.isEmpty(sublocalityLevel2Name)) {
                    return sublocalityLevel2Name;
                } else if (!TextUtils.isEmpty(sublocalityLevel1Name)) {
                    return sublocalityLevel1Name;
                } else if (!TextUtils.isEmpty(localityName)) {
                    return localityName;
                } else if (!TextUtils.isEmpty(administrativeAreaLevel2Name)) {
                    return administrativeAreaLevel2Name;
                } else if (!TextUtils.isEmpty(administrativeAreaLevel1Name)) {
                    return administrativeAreaLevel1Name;
                } else
                    return MyApplication.getInstance().getString(R.string.country_name);
            }

            // Again slot 1 of the four-slot split, trimmed.
            String[] split = splitAddressParts();
            return split[split.length - 3].trim();
        }


        /**
         * Returns the last component tagged route, or an empty string when components exist but
         * none is a route; without components it returns the second comma piece of
         * formattedAddress, trimmed, so a, b, c gives b.
         */
        public String getRouteName() {
            String routeName = "";
            if (addressComponents.size() > 0) {

                for (int d = 0; d < addressComponents.size(); d++) {

                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("route")) {
                        routeName = addressComponents.get(d).longName;
                    }

                }

                if (!TextUtils.isEmpty(routeName)) {
                    return routeName + "";
                } else {
                    return "";
                }

            }

            String[] split = TextUtils.split(formattedAddress, ",");
            return split[1].trim() + "";

        }

        /**
         * Follows the same pattern for street_number, with the first comma piece as the fallback;
         * for a, b, c that is a.
         */
        public String getStreetNumber() {
            String streetNumber = "";
            if (addressComponents.size() > 0) {

                for (int d = 0; d < addressComponents.size(); d++) {

                    List<String> types = new ArrayList<>();
                    for (int r = 0; r < addressComponents.get(d).types.size(); r++) {
                        types.add(addressComponents.get(d).types.get(r));
                    }
                    if (types.contains("street_number")) {
                        streetNumber = addressComponents.get(d).longName;
                    }

                }

                if (!TextUtils.isEmpty(streetNumber)) {
                    return streetNumber + "";
                } else {
                    return "";
                }

            }

            String[] split = TextUtils.split(formattedAddress, ",");
            return split[0].trim() + "";

        }

        public String getCachedAddress() {
            return cachedAddress;
        }

    }

    /**
     * One named part of an address; types holds its tags, which the Results helpers match as plain
     * strings.
     */
    public class AddressComponent {

        @Expose
        @SerializedName("long_name")
        public String longName;
        public boolean partialMatch;
        @Expose
        @SerializedName("types")
        public List<String> types;
    }

}
