package com.pelronix.tkenterprise.pojo.postcode;

import java.util.List;

/** Geocoding answer: status "OK" and the results, each with its address and location. */
public class PostCodeResponse {
    public String status;
    public List<Result> results;

    public static class Result {
        public String formatted_address;
        public Geometry geometry;
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
