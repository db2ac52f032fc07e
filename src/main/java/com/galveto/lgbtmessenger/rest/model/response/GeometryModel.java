/*
 * Maps a "results" array of addresses and coordinates, with no data/error envelope.
 */
package com.galveto.lgbtmessenger.rest.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GeometryModel {


    public class Results {

        @SerializedName("formatted_address")
        public String formatedAddress;
        public Geometry geometry;

        public class Geometry {
            public Location location;

            public class Location {
                /**
                 * Float spacing near 41 is about 0.000004, so coordinates keep roughly five
                 * decimal places.
                 */
                public float lat;
                public float lng;
            }
        }
    }


    public ArrayList<Results> results;


}
