// Stand-in for the Tencent map search SDK's SearchResultObject, written from the app's callers:
// the answer of a place search, parsed from the map web service's JSON.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    public int count;
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String id;
        public String title;
        public String address;
        public String category;
        public Location location;
    }
}
