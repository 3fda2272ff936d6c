/*
 * A Serializable bean holding summary figures for shops, cabinets, orders, income and online rate,
 * each paired with a *Show getter that turns the stored value into display text on every call. The
 * count fields are ints that start at -1, and their Show getters render any negative count as "-".
 * The amount, percentage and offline-cabinet fields are strings parsed to double only when shown.
 * Apart from the percentage, values of 10000 or more are divided by 10000, passed through
 * CommonUtil.parseTwo and given the suffix "万".
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class GSGuiEntity implements Serializable {


    /**
     * The -1 start value marks a count as not yet set: the matching Show getter tests >= 0, so an
     * unset count displays as "-".
     */
    private int totalInValidShop = -1;
    private int totalCabinet = -1;

    /**
     * 网络总收入
     */
    private String totalIncome;

    /**
     * 总订单数
     */
    private int totalOrder = -1;

    /**
     * 在线货柜数
     */
    private int totalOnlineCabinet = -1;

    /**
     * 在线率
     */
    private String onlinePercent;

    /**
     * 当日净收入
     */
    private String todayIncome;

    /**
     * 当日完成订单数
     */
    private int todayOrder = -1;
    /**
     * 总下线货柜数
     */
    private String totalOfflineCabinet;

    /**
     * Stored as a string, so it is parsed here. Negative values fall through to "-", and a parse
     * failure is caught and also gives "-". For example, "25000" parses to 25000.0, becomes 2.5,
     * and is shown as parseTwo(2.5) followed by "万". Below 10000 the original string is returned
     * untouched, so "12.0" is shown as "12.0" rather than going through parseTwo.
     */
    public String getTotalOfflineCabinetShow() {
        String totalOfflineCabinetStr = "-";
        boolean empty = CheckUtil.isEmpty(this.totalOfflineCabinet);
        try {
            if (!empty) {
                double totalnum = Double.parseDouble(this.totalOfflineCabinet);
                if (totalnum >= 0) {
                    if (totalnum >= 10000) {
                        double num = totalnum / 10000;
                        String numStr = CommonUtil.parseTwo(num);
                        totalOfflineCabinetStr = numStr + "万";
                    } else {
                        totalOfflineCabinetStr = this.totalOfflineCabinet;
                    }
                }
            }
        } catch (Exception e) {
            // unparseable value is shown as "-"
        }
        return totalOfflineCabinetStr;
    }

    public String getTotalOfflineCabinet() {
        return totalOfflineCabinet;
    }

    public void setTotalOfflineCabinet(String totalOfflineCabinet) {
        this.totalOfflineCabinet = totalOfflineCabinet;
    }

    public int getTotalInValidShop() {
        return totalInValidShop;
    }

    public String getTotalInValidShopShow() {

        String str = "-";
        if (this.totalInValidShop >= 0) {
            if (totalInValidShop >= 10000) {
                // Dividing by 10000.0 rather than 10000 keeps the fraction: 25000 gives 2.5, while
                // integer division would give 2.
                double num = totalInValidShop / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = String.valueOf(totalInValidShop);
            }
        }
        return str;
    }

    public void setTotalInValidShop(int totalInVaildShop) {
        this.totalInValidShop = totalInVaildShop;
    }

    public int getTotalCabinet() {
        return totalCabinet;
    }

    /**
     * Uses the same rule as the other count getters: negative gives "-", 10000 or more is scaled
     * to 万, and anything else is shown with String.valueOf.
     */
    public String getTotalCabinetShow() {

        String str = "-";
        if (this.totalCabinet >= 0) {
            if (totalCabinet >= 10000) {
                double num = totalCabinet / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = String.valueOf(totalCabinet);
            }
        }
        return str;
    }

    public void setTotalCabinet(int totalCabinet) {
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    /**
     * Unlike the count getters, there is no >= 0 test, so a negative amount is still formatted.
     * Amounts below 10000 also go through parseTwo instead of being returned as stored text.
     */
    public String getTotalIncomeShow() {

        String str = "-";
        if (!CheckUtil.isEmpty(this.totalIncome)) {
            double totalIncomeValue = Double.valueOf(totalIncome);
            if (totalIncomeValue >= 10000) {
                double num = totalIncomeValue / 10000;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = CommonUtil.parseTwo(totalIncomeValue);
            }
        }
        return str;
    }


    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    /**
     * An order count of 9999 is shown as "9999", while 10000 becomes parseTwo(1.0) followed by
     * "万".
     */
    public String getTotalOrderShow() {

        String str = "-";
        if (this.totalOrder >= 0) {
            if (totalOrder >= 10000) {
                double num = totalOrder / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = String.valueOf(totalOrder);
            }
        }
        return str;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }

    public int getTotalOnlineCabinet() {
        return totalOnlineCabinet;
    }


    public String getTotalOnlineCabinetShow() {

        String str = "-";
        if (this.totalOnlineCabinet >= 0) {
            if (totalOnlineCabinet >= 10000) {
                double num = totalOnlineCabinet / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = String.valueOf(totalOnlineCabinet);
            }
        }
        return str;
    }

    public void setTotalOnlineCabinet(int totalOnlineCabinet) {
        this.totalOnlineCabinet = totalOnlineCabinet;
    }


    public String getOnlinePercent() {
        return onlinePercent;
    }

    /**
     * The percentage is never scaled to 万: the parsed value goes through parseTwo and gets "%"
     * appended. An unparseable string is caught and leaves "-".
     */
    public String getOnlinePercentShow() {


        String str = "-";

        if (!CheckUtil.isEmpty(this.onlinePercent)) {
            try {
                double onlinePer = Double.parseDouble(this.onlinePercent);
                str = CommonUtil.parseTwo(onlinePer) + "%";
            } catch (Exception e) {
                // unparseable value is shown as "-"
            }
        }


        return str;
    }

    public void setOnlinePercent(String onlinePercent) {
        this.onlinePercent = onlinePercent;
    }

    /**
     * The property name TodayNetIncome differs from the field it reads and writes, todayIncome.
     */
    public String getTodayNetIncome() {
        return todayIncome;
    }

    /**
     * Uses the same formatting as getTotalIncomeShow: 10000 or more is scaled to 万, and smaller
     * values, including negatives, go through parseTwo.
     */
    public String getTodayNetIncomeShow() {

        String str = "-";
        if (!CheckUtil.isEmpty(this.todayIncome)) {
            double todayIncomeValue = Double.valueOf(todayIncome);
            if (todayIncomeValue >= 10000) {
                double num = todayIncomeValue / 10000;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = CommonUtil.parseTwo(todayIncomeValue);
            }
        }
        return str;
    }

    public void setTodayNetIncome(String todayNetIncome) {
        this.todayIncome = todayNetIncome;
    }

    public int getTodayPaidUpOrder() {
        return todayOrder;
    }

    /**
     * Exposes the todayOrder field under the property name TodayPaidUpOrder, with the same -1
     * sentinel and 万 scaling as the other counts.
     */
    public String getTodayPaidUpOrderShow() {

        String str = "-";
        if (this.todayOrder >= 0) {
            if (todayOrder >= 10000) {
                double num = todayOrder / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                str = numStr + "万";
            } else {
                str = String.valueOf(todayOrder);
            }
        }
        return str;
    }

    public void setTodayPaidUpOrder(int todayOrder) {
        this.todayOrder = todayOrder;
    }
}
