package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsNewPartEntity;

/**
 * One kind of part bound to a shop: its name and how many are bound (partsName, partsNum), the
 * same shape as a part of a parts operation.
 */
public class GSbindPartsItemEntity extends GsNewPartEntity {
}
