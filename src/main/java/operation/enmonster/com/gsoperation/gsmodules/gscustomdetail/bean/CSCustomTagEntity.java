/*
 * Holds one selectable tag: a code, a display name, a title name, a selected flag and an int
 * selectTag, with three named int constants 0, 1 and 2. The five-argument constructor copies each
 * argument straight into its field; the no-argument one leaves the flag false, selectTag at 0
 * (equal to allTag) and the strings empty.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;

public class CSCustomTagEntity implements Serializable {
    public static final int allTag =0;
    public static final int noneTag =1;
    public static final int dateTag =2;

    private boolean isSelect=false;
    private int selectTag=0;
    private String tagCode="";
    private String tagName="";
    private String tagTitleName="";

    public CSCustomTagEntity(){}
    public CSCustomTagEntity(boolean isSelect, int selectTag, String tagCode, String tagName, String tagTitleName) {
        this.isSelect = isSelect;
        this.selectTag = selectTag;
        this.tagCode = tagCode;
        this.tagName = tagName;
        this.tagTitleName = tagTitleName;
    }

    /**
     * Because the getter is isSelect and the setter setSelect, bean tools see a property named
     * select rather than isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(int selectTag) {
        this.selectTag = selectTag;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagTitleName() {
        return tagTitleName;
    }

    public void setTagTitleName(String tagTitleName) {
        this.tagTitleName = tagTitleName;
    }
}
