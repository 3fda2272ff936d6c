/*
 * Holds one selectable reason: its code, its description and whether extra text is required. As a
 * SelectItemEntity, getShowContent supplies the description as the list label, or "-" when the
 * description is empty.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

public class GSReasonEntity extends SelectItemEntity {

    private int questionCode;             //原因
    private String description;   //对应描述
    private boolean isReasonRequire;      //是否需要额外填写内容

    public int getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(int questionCode) {
        this.questionCode = questionCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reports whether choosing this reason also requires the operator to enter extra text.
     */
    public boolean isIsReasonRequire() {
        return isReasonRequire;
    }

    public void setIsReasonRequire(boolean isReasonRequire) {
        this.isReasonRequire = isReasonRequire;
    }

    @Override
    public String getShowContent() {
        return !CheckUtil.isEmpty(description) ? description : "-";
    }
}
