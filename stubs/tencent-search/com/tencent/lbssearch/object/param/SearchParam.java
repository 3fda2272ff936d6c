// Stand-in for the Tencent map search SDK's SearchParam, written from the app's callers: a place
// search by keyword inside a city (Region) or around a point (Nearby), one page at a time. It
// turns itself into the query of the map web service's place search.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchParam {

    public interface Boundary {
        String toBoundaryString();
    }

    public static class Region implements Boundary {
        private String city;

        public Region poi(String city) {
            this.city = city;
            return this;
        }

        @Override
        public String toBoundaryString() {
            return "region(" + city + ",0)";
        }
    }

    public static class Nearby implements Boundary {
        private Location point;
        private int radius = 1000;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public String toBoundaryString() {
            return "nearby(" + point.lat + "," + point.lng + "," + radius + ")";
        }
    }

    private String keyword;
    private Boundary boundary;
    private int pageIndex = 1;
    private int pageSize = 10;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_index(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam page_size(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The query string (without "?") of the place search.
     */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        query.append("keyword=").append(encode(keyword));
        if (boundary != null) {
            query.append("&boundary=").append(encode(boundary.toBoundaryString()));
        }
        query.append("&page_index=").append(pageIndex);
        query.append("&page_size=").append(pageSize);
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
