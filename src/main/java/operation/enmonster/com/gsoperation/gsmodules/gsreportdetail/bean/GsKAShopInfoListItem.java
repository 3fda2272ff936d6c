/*
 * Holds one shop's report row with every value kept as a string. The plain getters return stored
 * values as they are. The four *Show getters turn a numeric string into display text by the same
 * rule: "-" when the value is empty, unparseable or negative, "0" when it is zero, and the
 * CommonUtil.parseTwo result when it is positive. createTime and totalLostDevice default to "-",
 * so rows show "-" for them until they are set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * KA 门店
 * 门店信息
 */

public class GsKAShopInfoListItem implements Serializable{

    private String shopName;//门店名称
    private String createTime = "-";//创建时间

    private String totalIncome;//总收入
    private String totalOrder;//总订单数
    private String unitOrder;//单箱日均订单
    private String unitIncome;//单箱日均收入
    private String groupName;//商户名称
    private String totalLostDevice = "-";//丢失设备数

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    /**
     * For example, "12.5" parses to 12.5, which is above 0, so the result is parseTwo(12.5) as a
     * string. "0.00" gives "0" and "-3" stays "-". "abc" throws NumberFormatException, which the
     * empty catch swallows, so the result is "-". "NaN" parses but is neither above nor equal to
     * 0, so it also gives "-".
     */
    public String getTotalIncomeShow() {
        String value = "-";
        // The value is only parsed when CheckUtil does not report it empty; otherwise the default
        // "-" is returned.
        boolean isEmpty = CheckUtil.isEmpty(totalIncome);

        try{
            if (!isEmpty) {
                double vvalue = Double.parseDouble(totalIncome);
                if (vvalue > 0)
                    value = "" + CommonUtil.parseTwo(vvalue);
                else if (vvalue == 0)
                    value = "0";

            }
        } catch (Exception e) {  }
        return value;
    }


    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    /**
     * Applies the getTotalIncomeShow rule to totalOrder, so a count of "0" shows "0" and an
     * unparseable one shows "-".
     */
    public String getTotalOrderShow() {
        String value = "-";
        boolean isEmpty = CheckUtil.isEmpty(totalOrder);

        try{
            if (!isEmpty) {
                double vvalue = Double.parseDouble(totalOrder);
                if (vvalue > 0)
                    value = "" + CommonUtil.parseTwo(vvalue);
                else if (vvalue == 0)
                    value = "0";

            }
        } catch (Exception e) {  }
        return value;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public String getUnitOrder() {
        return unitOrder;
    }

    /**
     * Applies the same rule to unitOrder; any exception inside the try leaves the result at "-".
     */
    public String getUnitOrderShow() {
        String value = "-";
        boolean isEmpty = CheckUtil.isEmpty(unitOrder);

        try{
            if (!isEmpty) {
                double vvalue = Double.parseDouble(unitOrder);
                if (vvalue > 0)
                    value = "" + CommonUtil.parseTwo(vvalue);
                else if (vvalue == 0)
                    value = "0";

            }
        } catch (Exception e) {  }
        return value;
    }

    public void setUnitOrder(String unitOrder) {
        this.unitOrder = unitOrder;
    }

    public String getUnitIncome() {
        return unitIncome;
    }
    /**
     * Applies the same rule to unitIncome; negative values show "-", not a signed number.
     */
    public String getUnitIncomeShow() {
        String value = "-";
        boolean isEmpty = CheckUtil.isEmpty(unitIncome);

        try{
            if (!isEmpty) {
                double vvalue = Double.parseDouble(unitIncome);
                if (vvalue > 0)
                    value = "" + CommonUtil.parseTwo(vvalue);
                else if (vvalue == 0)
                    value = "0";

            }
        } catch (Exception e) {  }
        return value;

    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUnitIncome(String unitIncome) {
        this.unitIncome = unitIncome;
    }

    public String getTotalLostDevice() {
        return totalLostDevice;
    }

    public void setTotalLostDevice(String totalLostDevice) {
        this.totalLostDevice = totalLostDevice;
    }
}
