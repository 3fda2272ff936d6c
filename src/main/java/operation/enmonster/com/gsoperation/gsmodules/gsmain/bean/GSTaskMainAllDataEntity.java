/*
 * Holds task dashboard totals as strings and formats them for display. The three count getters
 * share one rule: empty text becomes "-" and a negative number becomes "-". Values under 10000
 * show as plain digits, and larger ones are divided by 10000, passed to CommonUtil.parseTwo and
 * given the suffix "万". The completion rate is parsed as a decimal and given the suffix "%".
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class GSTaskMainAllDataEntity implements Serializable {
    private String unFollowShop;                       // 待跟进门店
    private String followedShop;                       // 累计跟进门店
    private String completionRete;                     // 完成率
    private String unDoneTaskCount;                    // 未完成任务数

    /**
     * Works the same way as getfollowedShopStr and getUnDoneTaskCountStr: "9999" gives "9999",
     * "25000" gives parseTwo(2.5) followed by "万", and "-3" gives "-". Integer.parseInt is not
     * wrapped in a try block here, so text that is not an integer, such as "12.5", throws
     * NumberFormatException to the caller.
     */
    public String getUnFollowShopStr() {
        //待跟进门店 ，格式化后
        String tempNum = "-";
        if (!CheckUtil.isEmpty(getUnFollowShop())) {
            int UnFollowShopNum = Integer.parseInt(getUnFollowShop());
            if (UnFollowShopNum >= 0) {
                if (UnFollowShopNum >= 10000) {
                    // Dividing by 10000.0 rather than 10000 keeps the fraction: 25000 becomes 2.5,
                    // where integer division would give 2.
                    double num = UnFollowShopNum / 10000.0;
                    String numStr = CommonUtil.parseTwo(num);
                    tempNum = numStr + "万";
                } else {
                    tempNum = "" + UnFollowShopNum;
                }
            }
        }
        return tempNum;
    }

    public String getfollowedShopStr() {
        //累计跟进门店 ，格式化后
        String tempNum = "-";
        if (!CheckUtil.isEmpty(getFollowedShop())) {
            int followShopNum = Integer.parseInt(getFollowedShop());
            if (followShopNum >= 0) {
                if (followShopNum >= 10000) {
                    double num = followShopNum / 10000.0;
                    String numStr = CommonUtil.parseTwo(num);
                    tempNum = numStr + "万";
                } else {
                    tempNum = "" + followShopNum;
                }
            }
        }
        return tempNum;
    }

    public String getUnDoneTaskCountStr() {
        //未完成任务数 ，格式化后
        String tempNum = "-";
        if (!CheckUtil.isEmpty(getUnDoneTaskCount())) {
            int unDoneTaskNum = Integer.parseInt(getUnDoneTaskCount());
            if (unDoneTaskNum >= 0) {
                if (unDoneTaskNum >= 10000) {
                    double num = unDoneTaskNum / 10000.0;
                    String numStr = CommonUtil.parseTwo(num);
                    tempNum = numStr + "万";
                } else {
                    tempNum = "" + unDoneTaskNum;
                }
            }
        }
        return tempNum;
    }

    public String getCompletionReteStr() {
        //完成率 ，格式化后
        String tempNum = "-";
        if (!CheckUtil.isEmpty(completionRete)) {
            tempNum = "-";
            // Any parse failure, such as "abc", is swallowed and the "-" set above is returned.
            // The value is shown as given, so "87.5" becomes parseTwo(87.5) followed by "%" and is
            // not multiplied by 100.
            try{
                double completeRate = Double.parseDouble(completionRete);
                tempNum = CommonUtil.parseTwo(completeRate) + "%";
            }catch (Exception e){}

        }
        return tempNum;
    }

    public String getUnFollowShop() {
        return unFollowShop;
    }

    public void setUnFollowShop(String unFollowShop) {
        this.unFollowShop = unFollowShop;
    }

    public String getFollowedShop() {
        return followedShop;
    }

    public void setFollowedShop(String followedShop) {
        this.followedShop = followedShop;
    }

    public String getCompletionRete() {
        return completionRete;
    }

    public void setCompletionRete(String completionRete) {
        this.completionRete = completionRete;
    }

    public String getUnDoneTaskCount() {
        return unDoneTaskCount;
    }

    public void setUnDoneTaskCount(String unDoneTaskCount) {
        this.unDoneTaskCount = unDoneTaskCount;
    }
}
