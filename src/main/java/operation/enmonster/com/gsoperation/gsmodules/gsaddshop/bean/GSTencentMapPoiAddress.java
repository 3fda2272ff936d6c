/*
 * Response type built on the Tencent search SDK's BaseObject, carrying a single public result
 * field.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class GSTencentMapPoiAddress extends BaseObject {
    public ReverseAddressResult result;
}
