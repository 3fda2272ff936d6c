/*
 * Holds one snapshot of operating figures and turns each into display text. Counts are int fields
 * that use -1 as an unset marker; amounts and running totals are strings. Setters only store raw
 * values. Each ...Show getter reads its field when it is called and caches nothing, so a value set
 * later shows up on the next call. The formatters share one rule: values of 10000 or more are
 * divided by 10000 and followed by 万, and missing values become "-". Home variants pass the
 * quotient to CommonUtil.parseTwo where most plain ones use parseOne. Each ...IsClick method
 * reruns a plain formatter and reports whether its result differs from "-".
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * describe:   描述：全部数据结果集
 */

public class GSMainAllDataEntity implements Serializable {
    /**
     * Every int count starts at -1. Each int formatter below turns any negative value into "-",
     * while the plain int getters return the -1 itself.
     */
    private int orderCount = -1;                        // 订单数-单台日订单数
    /**
     * The String fields stay null until their setter runs. They are parsed only when a formatter
     * is called, so badly formed text is stored without complaint and only surfaces at display
     * time.
     */
    private String incomeSum;                      // 总收益(元)-单台日净收益
    private int shopCount = -1;                         // 现有设备站点-单台日安放点
    private int sleepDeviceCount = -1;                  // 休眠设备
    private int newDeviceCount = -1;                    // 新增设备
    private String unitOrderCount;                 // 日单均订单数
    private String unitIncomeSum;                  // 日单均净收益

    /**
     * These four totals are read with Double.parseDouble, so fractional text such as "12.5" is
     * accepted. The three totals further down are read with Integer.parseInt instead.
     */
    private String totalOrders;         // 累积订单数
    private String totalIncome;         // 累计净收益
    private String singleDeviceOrders;  // 日单台订单数
    private String singleDeviceIncome;  // 日单台净收益
    private int totalDeviceCount = -1;                  // 设备总数
    private int repaireShop = -1;                       // 维护设备
    //在线设备和离线设备
    private int onlineDeviceNum = -1;
    private int offlineDeviceNum = -1;

    /**
     * These three totals go through Integer.parseInt. Text with a decimal point, or a value above
     * Integer.MAX_VALUE such as "3000000000", throws, and the formatter falls back to "-".
     */
    private String totalShops;          // 累计安放点
    private String totalDevices;        // 累计设备数
    private String totalSellDevice;          // 累计售卖机数
    private int channelInventory = -1;                 //库存数量

    public String getTotalShops() {
        return totalShops;
    }

    public String getTotalSellDevice() {
        return totalSellDevice;
    }

    /**
     * Example: "25000" parses to 25000, and 25000/10000.0 gives 2.5; the text CommonUtil.parseOne
     * returns for 2.5 is then followed by 万. "800" is shown as "800". Dividing by 10000.0 rather
     * than 10000 keeps the fraction, because int division would turn 25000 into 2.
     */
    public String getTotalSellDeviceShow() {
        String totalSellDeviceShow = "-";
        try {
            // Empty text skips parsing entirely. The else branch only re-assigns the "-" the
            // variable already holds.
            if (!CheckUtil.isEmpty(totalSellDevice)){
                    // Any exception from parsing or from parseOne lands in the empty catch. The
                    // result stays "-" because each assignment comes after the call that can
                    // throw.
                    int totalSellValue = Integer.parseInt(totalSellDevice);
                    if (totalSellValue >= 10000){
                        double num = totalSellValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        totalSellDeviceShow = numStr + "万";
                    } else {
                        // A negative integer is below 10000 and is printed as it stands, so "-3"
                        // gives "-3". Only empty or unparsable text yields "-".
                        totalSellDeviceShow = totalSellValue + "";
                    }
            } else totalSellDeviceShow = "-";
        } catch (Exception e){
        }
        return totalSellDeviceShow;
    }

    public void setTotalSellDevice(String totalSellDevice) {
        this.totalSellDevice = totalSellDevice;
    }

    /**
     * Same steps as getTotalSellDeviceShow, applied to totalShops. For example, "123456" gives
     * 12.3456 to parseOne, followed by 万.
     */
    public String getTotalShopShow() {
        String totalShopShow = "-";
        try {
            if (!CheckUtil.isEmpty(totalShops)){
                    int totalShopValue = Integer.parseInt(totalShops);
                    if (totalShopValue >= 10000){
                        double num = totalShopValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        totalShopShow = numStr + "万";
                    } else {
                        totalShopShow = totalShopValue + "";
                    }
            } else totalShopShow = "-";
        } catch (Exception e){
        }
        return totalShopShow;
    }

    public void setTotalShops(String totalShops) {
        this.totalShops = totalShops;
    }

    public String getTotalDevices() {
        return totalDevices;
    }

    /**
     * Same integer path again, for totalDevices. "9999" prints "9999", while "10000" gives 1.0 to
     * parseOne.
     */
    public String getTotalDevicesShow() {
        String totalDevicesShow = "-";
        try {
            if (!CheckUtil.isEmpty(totalDevices)){
                int tatalDeviceValue = Integer.parseInt(totalDevices);
                if (tatalDeviceValue >= 10000){
                    double num = tatalDeviceValue/10000.0;
                    String numStr = CommonUtil.parseOne(num);
                    totalDevicesShow = numStr + "万";
                } else {
                    totalDevicesShow = tatalDeviceValue + "";
                }
            } else totalDevicesShow = "-";
        } catch (Exception e){
        }
        return totalDevicesShow;
    }

    public void setTotalDevices(String totalDevices) {
        this.totalDevices = totalDevices;
    }

    public String getTotalOrders() {
        return totalOrders;
    }

    /**
     * Parsed as a double, so there are three ranges. A value of 10000 or more goes through
     * parseOne with 万. Exactly zero, including text like "0.00", prints "0". Anything else,
     * negatives included, goes through CommonUtil.parseTwo; for example, "5000.5" hands 5000.5 to
     * parseTwo.
     */
    public String getTotalOrdersShow() {
        String totalOrdersShow = "-";
        try {
            if (!CheckUtil.isEmpty(totalOrders)){
                // Non-numeric text throws NumberFormatException here, which the catch below
                // absorbs, leaving "-".
                double totalOrderValue = Double.parseDouble(totalOrders);
                if (totalOrderValue >= 10000){
                        double num = totalOrderValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        totalOrdersShow = numStr + "万";
                    } else if (totalOrderValue == 0){
                        totalOrdersShow = "0";
                    } else {
                        totalOrdersShow = "" + CommonUtil.parseTwo(totalOrderValue);
                    }
            } else totalOrdersShow = "-";
            } catch (Exception e){
        }
        return totalOrdersShow;
    }

    public void setTotalOrders(String totalOrders) {
        this.totalOrders = totalOrders;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    /**
     * Same three-way split as getTotalOrdersShow, for totalIncome. For example, "25000.75" gives
     * about 2.500075 to parseOne, and "-12" goes to parseTwo.
     */
    public String getTotalIncomeShow() {
        String totalIncomeShow = "-";
        try {
            if (!CheckUtil.isEmpty(totalIncome)){
                double totalIncomeValue = Double.parseDouble(totalIncome);
                    if (totalIncomeValue >= 10000){
                        double num = totalIncomeValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        totalIncomeShow = numStr + "万";
                    } else if (totalIncomeValue == 0){
                        totalIncomeShow = "0";
                    } else {
                        totalIncomeShow = "" + CommonUtil.parseTwo(totalIncomeValue);
                    }
            } else totalIncomeShow = "-";
            } catch (Exception e){
        }
        return totalIncomeShow;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getSingleDeviceOrders() {
        return singleDeviceOrders;
    }

    /**
     * Same double-based, three-range path for singleDeviceOrders, with unparsable text caught and
     * shown as "-".
     */
    public String getSingleDeviceOrdersShow() {
        String singleDeviceOrdersShow = "-";
        try {
            if (!CheckUtil.isEmpty(singleDeviceOrders)){
                double singleOrderValue = Double.parseDouble(singleDeviceOrders);
                if (singleOrderValue >= 10000){
                        double num = singleOrderValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        singleDeviceOrdersShow = numStr + "万";
                    } else if (singleOrderValue == 0){
                        singleDeviceOrdersShow = "0";
                    } else {
                        singleDeviceOrdersShow = "" + CommonUtil.parseTwo(singleOrderValue);
                    }
            } else singleDeviceOrdersShow = "-";
            } catch (Exception e){
        }
        return singleDeviceOrdersShow;
    }

    public void setSingleDeviceOrders(String singleDeviceOrders) {
        this.singleDeviceOrders = singleDeviceOrders;
    }

    public String getSingleDeviceIncome() {
        return singleDeviceIncome;
    }

    /**
     * Same double-based, three-range path for singleDeviceIncome. Exactly zero becomes "0", and
     * small non-zero values go through parseTwo.
     */
    public String getSingleDeviceIncomeShow() {
        String singleDeviceIncomeShow = "-";
        try {
            if (!CheckUtil.isEmpty(singleDeviceIncome)){
                double singleIncomeValue = Double.parseDouble(singleDeviceIncome);
                    if (singleIncomeValue >= 10000){
                        double num = singleIncomeValue/10000.0;
                        String numStr = CommonUtil.parseOne(num);
                        singleDeviceIncomeShow = numStr + "万";
                    } else if (singleIncomeValue == 0){
                        singleDeviceIncomeShow = "0";
                    } else {
                        singleDeviceIncomeShow = "" + CommonUtil.parseTwo(singleIncomeValue);
                    }
            } else singleDeviceIncomeShow = "-";
            } catch (Exception e){
        }
        return singleDeviceIncomeShow;
    }

    public void setSingleDeviceIncome(String singleDeviceIncome) {
        this.singleDeviceIncome = singleDeviceIncome;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * Like the other int formatters, a negative orderCount, including the initial -1, is shown
     * as "-".
     */
    public String getOrderCountShow() {
        String orderCountShow;
        // Values from 10000 up never reach the sign check. For example, 15000 gives 1.5 to
        // parseOne, 9999 prints "9999", and the unset -1 prints "-".
        if (orderCount >= 10000){
            double num = orderCount/10000.0;
            String numStr = CommonUtil.parseOne(num);
            orderCountShow = numStr + "万";
        } else {
            orderCountShow = orderCount >= 0 ? "" + orderCount : "-";
        }
        return orderCountShow;
    }

    /**
     * The sign is checked first here, and the quotient goes to CommonUtil.parseTwo rather than
     * parseOne. Apart from that, the result matches getOrderCountShow.
     */
    public String getOrderCountHomeShow() {
        String orderCountShow = "-";
        if (orderCount >= 0) {
            if (orderCount >= 10000) {
                double num = orderCount / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                orderCountShow = numStr + "万";
            } else {
                orderCountShow = "" + orderCount;
            }
        }
        return orderCountShow;
    }

    /**
     * True only when getOrderCountShow yields something other than "-", which for this count means
     * orderCount is 0 or more. The text is recomputed on every call.
     */
    public boolean OrderCountIsClick(){
        return !getOrderCountShow().equals("-");
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getIncomeSum() {
        return incomeSum;
    }

    /**
     * There is no try/catch here, so Double.valueOf on non-numeric text throws
     * NumberFormatException to the caller. The same happens in IncomeSumIsClick, which calls this
     * method. Example: "12345" gives 1.2345 to parseOne followed by 万, while "88.5" goes to
     * parseTwo. Zero gets no special case.
     */
    public String getIncomeSumShow() {
        String incomeSumShow = "-";
        if (!CheckUtil.isEmpty(incomeSum)){
            double income = Double.valueOf(incomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseOne(num);
                incomeSumShow = numStr + "万";
            } else {
                incomeSumShow = CommonUtil.parseTwo(income);
            }
        }
        return incomeSumShow;
    }

    /**
     * Same ranges and the same uncaught parse as getIncomeSumShow. Only the 万 branch differs: it
     * passes the quotient to parseTwo.
     */
    public String getIncomeSumHomeShow() {
        String incomeSumShow = "-";
        if (!CheckUtil.isEmpty(incomeSum)){
            double income = Double.valueOf(incomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseTwo(num);
                incomeSumShow = numStr + "万";
            } else {
                incomeSumShow = CommonUtil.parseTwo(income);
            }
        }
        return incomeSumShow;
    }

    /**
     * True whenever incomeSum is non-empty and parses, because getIncomeSumShow then never returns
     * "-". Unparsable text throws instead of returning false.
     */
    public boolean IncomeSumIsClick(){
        return !getIncomeSumShow().equals("-");
    }

    /**
     * Below 10000 the stored text is returned unchanged, so "12.300" stays "12.300" instead of
     * going through parseTwo. The text is still parsed first, so non-numeric input throws before
     * that branch.
     */
    public String getIncomeSumItemShow() {
        String incomeSumShow = "-";
        if (!CheckUtil.isEmpty(incomeSum)){
            double income = Double.valueOf(incomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseOne(num);
                incomeSumShow = numStr + "万";
            } else {
                incomeSumShow = incomeSum;
            }
        }
        return incomeSumShow;
    }

    /**
     * Combines the Item and Home rules. Text under 10000 is returned unchanged, and the 万 branch
     * uses parseTwo.
     */
    public String getIncomeSumItemHomeShow() {
        String incomeSumShow = "-";
        if (!CheckUtil.isEmpty(incomeSum)){
            double income = Double.valueOf(incomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseTwo(num);
                incomeSumShow = numStr + "万";
            } else {
                incomeSumShow = incomeSum;
            }
        }
        return incomeSumShow;
    }

    public void setIncomeSum(String incomeSum) {
        this.incomeSum = incomeSum;
    }

    public int getShopCount() {
        return shopCount;
    }

    /**
     * Follows the int pattern. For example, 23456 gives 2.3456 to parseOne with 万, 0 prints "0",
     * and -1 prints "-".
     */
    public String getShopCountShow() {
        String shopCountShow = "-";
        if (shopCount >= 0) {
            if (shopCount >= 10000) {
                double num = shopCount / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                shopCountShow = numStr + "万";
            } else {
                shopCountShow = String.valueOf(shopCount);
            }
        }
        return shopCountShow;
    }

    /**
     * Same ranges as getShopCountShow, but the 万 branch passes the quotient to parseTwo.
     */
    public String getShopCountHomeShow() {
        String shopCountShow = "-";
        if (shopCount >= 0) {
            if (shopCount >= 10000) {
                double num = shopCount / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                shopCountShow = numStr + "万";
            } else {
                shopCountShow = String.valueOf(shopCount);
            }
        }
        return shopCountShow;
    }

    /**
     * True for any shopCount of 0 or more, and false while it is still the initial -1.
     */
    public boolean ShopCountIsClick(){
        return !getShopCountShow().equals("-");
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    /**
     * Int pattern for sleepDeviceCount: "-" while negative, plain digits below 10000, and parseOne
     * with 万 from 10000 up.
     */
    public String getSleepDeviceCountShow() {
        String sleepDeviceCountShow = "-";
        if (sleepDeviceCount >= 0) {
            if (sleepDeviceCount >= 10000) {
                double num = sleepDeviceCount / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                sleepDeviceCountShow = numStr + "万";
            } else {
                sleepDeviceCountShow = String.valueOf(sleepDeviceCount);
            }
        }
        return sleepDeviceCountShow;
    }

    /**
     * Home variant: same as getSleepDeviceCountShow, except that parseTwo formats the 万 quotient.
     */
    public String getSleepDeviceCountHomeShow() {
        String sleepDeviceCountShow = "-";
        if (sleepDeviceCount >= 0) {
            if (sleepDeviceCount >= 10000) {
                double num = sleepDeviceCount / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                sleepDeviceCountShow = numStr + "万";
            } else {
                sleepDeviceCountShow = String.valueOf(sleepDeviceCount);
            }
        }
        return sleepDeviceCountShow;
    }

    /**
     * Depends only on sleepDeviceCount being 0 or more, since the plain formatter returns "-" for
     * negatives alone.
     */
    public boolean SleepDeviceCountIsClick(){
        return !getSleepDeviceCountShow().equals("-");
    }

    public int getNewDeviceCount() {
        return newDeviceCount;
    }

    /**
     * Int pattern for newDeviceCount. For example, 10000 gives 1.0 to parseOne with 万, and 42
     * prints "42".
     */
    public String getNewDeviceCountShow() {
        String newDeviceCountShow = "-";
        if (newDeviceCount >= 0) {
            if (newDeviceCount >= 10000) {
                double num = newDeviceCount / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                newDeviceCountShow = numStr + "万";
            } else {
                newDeviceCountShow = String.valueOf(newDeviceCount);
            }
        }
        return newDeviceCountShow;
    }

    /**
     * Home variant of the same count, with the 万 quotient formatted by parseTwo.
     */
    public String getNewDeviceCountHomeShow() {
        String newDeviceCountShow = "-";
        if (newDeviceCount >= 0) {
            if (newDeviceCount >= 10000) {
                double num = newDeviceCount / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                newDeviceCountShow = numStr + "万";
            } else {
                newDeviceCountShow = String.valueOf(newDeviceCount);
            }
        }
        return newDeviceCountShow;
    }

    /**
     * False only while newDeviceCount is negative, including the initial -1.
     */
    public boolean NewDeviceCountIsClick(){
        return !getNewDeviceCountShow().equals("-");
    }

    public void setNewDeviceCount(int newDeviceCount) {
        this.newDeviceCount = newDeviceCount;
    }

    public String getUnitOrderCount() {
        return unitOrderCount;
    }

    /**
     * Unlike most plain formatters, this one uses parseTwo in both branches. There is no
     * try/catch, so unparsable text throws NumberFormatException.
     */
    public String getUnitOrderCountShow() {
        String unitOrderCountShow = "-";
        if (!CheckUtil.isEmpty(unitOrderCount)){
            double unitOrder = Double.valueOf(unitOrderCount);
            if (unitOrder >= 10000){
                double num = unitOrder/10000.0;
                String numStr = CommonUtil.parseTwo(num);
                unitOrderCountShow = numStr + "万";
            }else {
                unitOrderCountShow = CommonUtil.parseTwo(unitOrder);
            }
        }
        return unitOrderCountShow;
    }

    /**
     * Uses parseOne for the 万 branch and returns the stored text unchanged below 10000. The parse
     * still runs first, so bad text throws.
     */
    public String getUnitOrderCountItemShow() {
        String unitOrderCountShow = "-";
        if (!CheckUtil.isEmpty(unitOrderCount)){
            double unitOrder = Double.valueOf(unitOrderCount);
            if (unitOrder >= 10000){
                double num = unitOrder/10000.0;
                String numStr = CommonUtil.parseOne(num);
                unitOrderCountShow = numStr + "万";
            }else {
                unitOrderCountShow = unitOrderCount;
            }
        }
        return unitOrderCountShow;
    }

    public void setUnitOrderCount(String unitOrderCount) {
        this.unitOrderCount = unitOrderCount;
    }

    public String getUnitIncomeSum() {
        return unitIncomeSum;
    }

    /**
     * Mirrors getUnitOrderCountShow for unitIncomeSum, with parseTwo in both branches and no
     * catch. For example, "20000" gives 2.0 to parseTwo with 万.
     */
    public String getUnitIncomeSunShow() {
        String unitIncomeSunShow = "-";
        if (!CheckUtil.isEmpty(unitIncomeSum)){
            double income = Double.valueOf(unitIncomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseTwo(num);
                unitIncomeSunShow = numStr + "万";
            } else {
                unitIncomeSunShow = CommonUtil.parseTwo(income);
            }
        }
        return unitIncomeSunShow;
    }

    /**
     * Item variant for unitIncomeSum: parseOne with 万 from 10000 up, and the raw stored text below
     * that.
     */
    public String getUnitIncomeSunItemShow() {
        String unitIncomeSunShow = "-";
        if (!CheckUtil.isEmpty(unitIncomeSum)){
            double income = Double.valueOf(unitIncomeSum);
            if (income >= 10000){
                double num = income/10000.0;
                String numStr = CommonUtil.parseOne(num);
                unitIncomeSunShow = numStr + "万";
            } else {
                unitIncomeSunShow = unitIncomeSum;
            }
        }
        return unitIncomeSunShow;
    }

    public void setUnitIncomeSum(String unitIncomeSum) {
        this.unitIncomeSum = unitIncomeSum;
    }

    public int getSleepDeviceCount() {
        return sleepDeviceCount;
    }

    public void setSleepDeviceCount(int sleepDeviceCount) {
        this.sleepDeviceCount = sleepDeviceCount;
    }

    public int getTotalDeviceCount() {
        return totalDeviceCount;
    }

    public void setTotalDeviceCount(int totalDeviceCount) {
        this.totalDeviceCount = totalDeviceCount;
    }

    /**
     * Int pattern for totalDeviceCount. For example, 56789 gives 5.6789 to parseOne with 万, and
     * negatives print "-".
     */
    public String getTotalDeviceShow() {
        String strTotalDeviceCount = "-";
        if (totalDeviceCount >= 0){
            if (totalDeviceCount >= 10000){
                double num = totalDeviceCount / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                strTotalDeviceCount = numStr + "万";
            } else {
                strTotalDeviceCount = String.valueOf(totalDeviceCount);
            }
        }
        return strTotalDeviceCount;
    }

    public int getRepaireShop() {
        return repaireShop;
    }

    public void setRepaireShop(int repaireShop) {
        this.repaireShop = repaireShop;
    }

    /**
     * Int pattern for repaireShop: "-" while negative, plain digits below 10000, and parseOne with
     * 万 above that.
     */
    public String getRepairShopShow() {
        String strrepaireShop = "-";
        if (repaireShop >= 0){
            if (repaireShop >= 10000){
                double num = repaireShop / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                strrepaireShop = numStr + "万";
            } else {
                strrepaireShop = String.valueOf(repaireShop);
            }
        }
        return strrepaireShop;
    }

    /**
     * Home variant of the repaireShop text, with the 万 quotient formatted by parseTwo.
     */
    public String getRepairShopHomeShow() {
        String strrepaireShop = "-";
        if (repaireShop >= 0){
            if (repaireShop >= 10000){
                double num = repaireShop / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                strrepaireShop = numStr + "万";
            } else {
                strrepaireShop = String.valueOf(repaireShop);
            }
        }
        return strrepaireShop;
    }

    /**
     * True once repaireShop has been set to 0 or more.
     */
    public boolean RepairShopIsClick(){
        return !getRepairShopShow().equals("-");
    }

    public int getOnlineDeviceNum() {
        return onlineDeviceNum;
    }

    public void setOnlineDeviceNum(int onlineDeviceNum) {
        this.onlineDeviceNum = onlineDeviceNum;
    }

    public int getOfflineDeviceNum() {
        return offlineDeviceNum;
    }

    public void setOfflineDeviceNum(int offlineDeviceNum) {
        this.offlineDeviceNum = offlineDeviceNum;
    }

    /**
     * Int pattern for onlineDeviceNum. For example, 12000 gives 1.2 to parseOne with 万.
     */
    public String getOnlineDeviceNumShow() {
        String strOnLineDeviceNum = "-";
        if (onlineDeviceNum >= 0){
            if (onlineDeviceNum >= 10000) {
                double num = onlineDeviceNum / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                strOnLineDeviceNum = numStr + "万";
            } else {
                strOnLineDeviceNum = String.valueOf(onlineDeviceNum);
            }
        }
        return strOnLineDeviceNum;
    }

    /**
     * Home variant: same ranges as getOnlineDeviceNumShow, with parseTwo for the 万 quotient.
     */
    public String getOnlineDeviceNumHomeShow() {
        String strOnLineDeviceNum = "-";
        if (onlineDeviceNum >= 0){
            if (onlineDeviceNum >= 10000) {
                double num = onlineDeviceNum / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                strOnLineDeviceNum = numStr + "万";
            } else {
                strOnLineDeviceNum = String.valueOf(onlineDeviceNum);
            }
        }
        return strOnLineDeviceNum;
    }

    /**
     * Int pattern for offlineDeviceNum. The unset -1 prints "-", and 0 prints "0".
     */
    public String getOfflineDeviceNumShow() {
        String strOffLineDeviceNum = "-";
        if (offlineDeviceNum >= 0){
            if (offlineDeviceNum >= 10000) {
                double num = offlineDeviceNum / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                strOffLineDeviceNum = numStr + "万";
            } else {
                strOffLineDeviceNum = String.valueOf(offlineDeviceNum);
            }
        }
        return strOffLineDeviceNum;
    }

    /**
     * Home variant of the offline count, with the 万 quotient formatted by parseTwo.
     */
    public String getOfflineDeviceNumHomeShow() {
        String strOffLineDeviceNum = "-";
        if (offlineDeviceNum >= 0){
            if (offlineDeviceNum >= 10000) {
                double num = offlineDeviceNum / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                strOffLineDeviceNum = numStr + "万";
            } else {
                strOffLineDeviceNum = String.valueOf(offlineDeviceNum);
            }
        }
        return strOffLineDeviceNum;
    }

    /**
     * Int pattern for channelInventory. For example, 30000 gives 3.0 to parseOne with 万, and 9999
     * prints "9999".
     */
    public String getChannelInventoryShow() {
        String strChannelInventory = "-";
        if (channelInventory >= 0){
            if (channelInventory >= 10000) {
                double num = channelInventory / 10000.0;
                String numStr = CommonUtil.parseOne(num);
                strChannelInventory = numStr + "万";
            } else {
                strChannelInventory = String.valueOf(channelInventory);
            }
        }
        return strChannelInventory;
    }

    /**
     * Home variant of the inventory text, with the 万 quotient formatted by parseTwo.
     */
    public String getChannelInventoryHomeShow() {
        String strChannelInventory = "-";
        if (channelInventory >= 0){
            if (channelInventory >= 10000) {
                double num = channelInventory / 10000.0;
                String numStr = CommonUtil.parseTwo(num);
                strChannelInventory = numStr + "万";
            } else {
                strChannelInventory = String.valueOf(channelInventory);
            }
        }
        return strChannelInventory;
    }

    public int getChannelInventory() {
        return channelInventory;
    }

    public void setChannelInventory(int channelInventory) {
        this.channelInventory = channelInventory;
    }
}
