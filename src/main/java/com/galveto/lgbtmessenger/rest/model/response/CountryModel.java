/*
 * Holds a country list, either parsed from "countries" or built directly through the constructors.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountryModel extends BaseModel<CountryModel> {
    public CountryModel(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public class Country {
        @SerializedName(value = "name")
        public String name;

        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "phone_code")
        public String phoneCode;

        /**
         * The JSON key "short" lands in the field named sort.
         */
        @SerializedName(value = "short")
        public String sort;

        /**
         * Argument order is sort, name, phoneCode, id, unlike the field order, so positional calls
         * must follow this signature.
         */
        public Country(String sort, String name, String phoneCode, String id) {
            this.sort = sort;
            this.name = name;
            this.phoneCode = phoneCode;
            this.id = id;
        }

    }

    @SerializedName(value = "countries")
    public ArrayList<Country> countries;
}
