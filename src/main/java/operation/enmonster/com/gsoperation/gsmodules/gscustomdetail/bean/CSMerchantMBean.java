/*
 * Holds one selectable dictionary entry: a key, a value and an extend string, plus a selected flag
 * and an int selectTag. The no-argument constructor leaves the flag false, selectTag at 0 and the
 * strings empty.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;

public class CSMerchantMBean implements Serializable {
    private boolean isSelect=false;
    private int selectTag=0;
    private String dictKey="";
    private String dictValue="";
    private String dictExtend = "";

    public CSMerchantMBean(){}
    /**
     * The parameter names and order match CSCustomTagEntity's constructor, but tagCode is stored
     * in dictKey, tagName in dictValue and tagTitleName in dictExtend.
     */
    public CSMerchantMBean(boolean isSelect, int selectTag, String tagCode, String tagName, String tagTitleName) {
        this.isSelect = isSelect;
        this.selectTag = selectTag;
        this.dictKey = tagCode;
        this.dictValue = tagName;
        this.dictExtend = tagTitleName;
    }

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

    public String getDictKey() {
        return dictKey;
    }

    public void setDictKey(String dictKey) {
        this.dictKey = dictKey;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getDictExtend() {
        return dictExtend;
    }

    public void setDictExtend(String dictExtend) {
        this.dictExtend = dictExtend;
    }
}
