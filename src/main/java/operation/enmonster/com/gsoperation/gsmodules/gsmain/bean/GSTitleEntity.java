/*
 * Holds a total count as a string and formats it as a label: "12" gives "总共12个", and an empty
 * value, as judged by CheckUtil.isEmpty, gives "总共-个".
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class GSTitleEntity implements Serializable {
    private String totleNum;

    public String getTotleNum() {
        return totleNum;
    }

    public void setTotleNum(String totleNum) {
        this.totleNum = totleNum;
    }

    public String getTotleNumShow() {
        String showNum = "-";
        if (!CheckUtil.isEmpty(totleNum)) {
            showNum = totleNum;
        }
        return "总共" + showNum + "个";
    }
}
