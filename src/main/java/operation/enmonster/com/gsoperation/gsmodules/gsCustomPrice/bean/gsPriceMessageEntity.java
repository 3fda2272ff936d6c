package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean;

import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

/**
 * One pricing strategy row (or a group title row) of the custom price screen. The selection and
 * title flags come from SelectItemEntity; the list shows priceMessages.
 */
public class gsPriceMessageEntity extends SelectItemEntity {

    private String priceMessages;  //方案描述
    private String priceId;        //方案id

    public String getPriceMessages() {
        return priceMessages;
    }

    public void setPriceMessages(String priceMessages) {
        this.priceMessages = priceMessages;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    @Override
    public String getShowContent() {
        return priceMessages;
    }
}
