package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

/**
 * Held by the SMS confirmation screen of an order operation; nothing in it is read.
 */
public class GsOrderOperationModel implements Serializable {
}
