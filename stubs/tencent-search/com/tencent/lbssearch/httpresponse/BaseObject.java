// Stand-in for the Tencent map search SDK's BaseObject, written from the app's callers: the
// status and message every answer of the map web service carries (status 0 is success).
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    public int status;
    public String message;
}
