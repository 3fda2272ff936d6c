/*
 * Holds three GMV figures as raw strings (goal, accumulated total and completion rate) and turns
 * each into display text through its show method. All three show methods follow one rule. Empty,
 * unparsable or negative input gives "-". Values of 10000 or more are divided by 10000, formatted
 * by CommonUtil.parseTwo and suffixed with 万. Smaller values are formatted by parseTwo without
 * scaling. The setters store text as given, so all checking happens at display time.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class GsgmvData implements Serializable{


    /**
     * Stored as raw text; only gmvGoleShow parses it into a number.
     */
    private String gmvGole;         //业绩目标

    private String gmvTotalIncome;  //累计gmv

    private String gmvRate;        //完成率


    public String getGmvGole() {
        return gmvGole;
    }

    public void setGmvGole(String gmvGole) {
        this.gmvGole = gmvGole;
    }

    public String getGmvTotalIncome() {
        return gmvTotalIncome;
    }

    public void setGmvTotalIncome(String gmvTotalIncome) {
        this.gmvTotalIncome = gmvTotalIncome;
    }

    public String getGmvRate() {
        return gmvRate;
    }

    public void setGmvRate(String gmvRate) {
        this.gmvRate = gmvRate;
    }

    /**
     * 业绩目标
     */
    public String gmvGoleShow() {
        // "-" is the default and survives empty, negative or unparsable input. For example,
        // "25000" becomes 25000 / 10000 = 2.5, is passed to parseTwo and gets 万, while "-3" fails
        // the >= 0 test and keeps "-".
        String gmvGoleStr = "-";
        boolean empty = CheckUtil.isEmpty(gmvGole);
        // A null or non-numeric string makes parseDouble throw, and the empty catch leaves the "-"
        // default in place instead of failing the caller.
        try{
            if(!empty){
                double gmvGoleValue = Double.parseDouble(gmvGole);
                if (gmvGoleValue >= 0) {
                    if (gmvGoleValue >= 10000) {
                        double num = gmvGoleValue / 10000;
                        String numStr = CommonUtil.parseTwo(num);
                        gmvGoleStr = numStr + "万";
                    } else {
                        gmvGoleStr = "" + CommonUtil.parseTwo(gmvGoleValue);
                    }
                }
            }
        } catch (Exception e) {
        }
        return gmvGoleStr;
    }

    /**
     * 累计gmv
     */
    public String getGmvTotalIncomeShow() {
        // Same rule as gmvGoleShow: "8000" stays unscaled and goes straight to parseTwo, while
        // "150000" becomes 15 before parseTwo and gets 万.
        String gmvTotalIncomeStr = "-";
        boolean empty = CheckUtil.isEmpty(gmvTotalIncome);
        try{
            if(!empty){
                double incomeValue = Double.parseDouble(gmvTotalIncome);
                if (incomeValue >= 0) {
                    if (incomeValue >= 10000) {
                        double num = incomeValue / 10000;
                        String numStr = CommonUtil.parseTwo(num);
                        gmvTotalIncomeStr = numStr + "万";
                    } else {
                        // Below 10000 the value is formatted with parseTwo, like the other
                        // values.
                        gmvTotalIncomeStr = ""+CommonUtil.parseTwo(incomeValue);
                    }
                }
            }
        }catch (Exception e){
        }

        return gmvTotalIncomeStr;
    }


    /**
     * 完成率
     */
    public String getGmvRateShow() {
        String gmvRateStr = "-";
        boolean empty = CheckUtil.isEmpty(gmvRate);
        try{
            if(!empty){
                double gmvRateValue = Double.parseDouble(gmvRate);
                if (gmvRateValue >= 0) {
                    // The rate goes through the same 10000 scaling as the money values, so a rate
                    // of 12000 would be shown as parseTwo(1.2) followed by 万.
                    if (gmvRateValue >= 10000) {
                        double num = gmvRateValue / 10000;
                        String numStr = CommonUtil.parseTwo(num);
                        gmvRateStr = numStr + "万";
                    } else {
                        gmvRateStr = ""+CommonUtil.parseTwo(gmvRateValue);
                    }
                }
            }
        }catch (Exception e){
        }

        return gmvRateStr;
    }

}
