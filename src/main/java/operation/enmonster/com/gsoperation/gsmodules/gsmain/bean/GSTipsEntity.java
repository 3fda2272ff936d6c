/*
 * Carries one set of dashboard figures as plain strings: GMV target and progress, cabinet counts
 * and online share, daily and monthly income and order totals, desktop device income and status
 * counts, and new-device and channel stock numbers. No getter parses or derives anything, so any
 * null, empty or non-numeric value reaches the caller unchanged and formatting is left to whoever
 * reads it. Unlike its sibling beans, it does not implement Serializable; GsNoticeEntity holds
 * lists of it.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

public class GSTipsEntity {

    private String gmvGole;                  // gmv目标
    private String gmvTotalIncome;           // gmv累计完成
    /**
     * Stored as given; the class never computes it from gmvGole and gmvTotalIncome, so the three
     * can disagree if they are set separately.
     */
    private String gmvRate;                  // gmv达成率
    private String deviceData;               // 属于会员自己的微客秘
    private String totalOfflineCabinet;     //离线微客秘
    private String unFollowShop;            //待跟进门店
    private String completionRate;          //任务完成率
    private String invalidShopCount;        //无效门店

    private String totalCabinet;            //总览微客秘总数
    private String totalOnlineCabinet;      //在线微客秘数量
    /**
     * Also stored on its own, not derived from totalOnlineCabinet and totalCabinet.
     */
    private String onlinePercent;           //在线占比
    /**
     * monthIncome, monthOrder, todayIncome and todayOrder are separate fields from monthIncomeSum,
     * monthOrderCount, todayIncomeSum and todayOrderCount further down, even where their comments
     * match. Setting one never updates its counterpart.
     */
    private String monthIncome;             //本月收益
    private String monthOrder;              //本月订单
    private String todayIncome;             //今日收益
    private String todayOrder;              //今日订单

    /**
     * Overall order totals, kept apart from the daily and monthly figures above and from the
     * desktop totals below.
     */
    private String orderCount;              //总览订单数据 订单数量
    private String incomeSum;               //总览订单数据 总收益


    private String shopCount;               //单个设备订单数据 单机门店数
    private String newDeviceCount;          //单个设备新增订单数据 新增单机数量

    /**
     * The desktop totals; sleepDeviceCount and recycleDeviceCount are not checked against
     * totalDeviceCount.
     */
    private String unitOrderCount;          //台机收益情况 总单数
    private String unitIncomeSum;           //台机收益情况 总收益
    private String totalDeviceCount;        //台机收益情况 总设备数量
    private String sleepDeviceCount;        //台机收益情况 休眠设备数量
    private String recycleDeviceCount;      //台机收益情况 回收中设备数量

    private String repaireShop;             //打击门店 繁忙门店
    /**
     * onlineDeviceNum and offlineDeviceNum are independent strings; nothing sums them or compares
     * them with totalDeviceCount.
     */
    private String onlineDeviceNum;         //台机在线
    private String offlineDeviceNum;        //台机离线

    /**
     * Like the rest, these counts are strings, so zero may arrive as "0", as an empty string or as
     * null, depending on what set it.
     */
    private String channelInventory;      //渠道库存数量
    private String monthNewDeviceCount;     //月新增设备数量
    private String todayNewDeviceCount;     //每日新增设备数量
    private String todayOrderCount;         //当日订单数量
    private String todayIncomeSum;          //当日总收益
    /**
     * A free string; nothing here limits it to a fixed set of values, and no other field changes
     * with it.
     */
    private String deviceType;              //设备类型
    private String monthOrderCount;         //本月订单
    private String monthIncomeSum;          //本月收益

    /**
     * Every accessor below reads or writes its field directly, with no trimming or defaulting, so
     * null and an empty string stay distinct.
     */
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

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public String getTotalOfflineCabinet() {
        return totalOfflineCabinet;
    }

    public void setTotalOfflineCabinet(String totalOfflineCabinet) {
        this.totalOfflineCabinet = totalOfflineCabinet;
    }

    public String getUnFollowShop() {
        return unFollowShop;
    }

    public void setUnFollowShop(String unFollowShop) {
        this.unFollowShop = unFollowShop;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public String getInvalidShopCount() {
        return invalidShopCount;
    }

    public void setInvalidShopCount(String invalidShopCount) {
        this.invalidShopCount = invalidShopCount;
    }

    public String getTotalCabinet() {
        return totalCabinet;
    }

    public void setTotalCabinet(String totalCabinet) {
        this.totalCabinet = totalCabinet;
    }

    public String getTotalOnlineCabinet() {
        return totalOnlineCabinet;
    }

    public void setTotalOnlineCabinet(String totalOnlineCabinet) {
        this.totalOnlineCabinet = totalOnlineCabinet;
    }

    public String getOnlinePercent() {
        return onlinePercent;
    }

    public void setOnlinePercent(String onlinePercent) {
        this.onlinePercent = onlinePercent;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getMonthOrder() {
        return monthOrder;
    }

    public void setMonthOrder(String monthOrder) {
        this.monthOrder = monthOrder;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public String getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(String todayOrder) {
        this.todayOrder = todayOrder;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTodayOrderCount() {
        return todayOrderCount;
    }

    public void setTodayOrderCount(String todayOrderCount) {
        this.todayOrderCount = todayOrderCount;
    }

    public String getTodayIncomeSum() {
        return todayIncomeSum;
    }

    public void setTodayIncomeSum(String todayIncomeSum) {
        this.todayIncomeSum = todayIncomeSum;
    }

    public String getTodayNewDeviceCount() {
        return todayNewDeviceCount;
    }

    public void setTodayNewDeviceCount(String todayNewDeviceCount) {
        this.todayNewDeviceCount = todayNewDeviceCount;
    }

    public String getMonthOrderCount() {
        return monthOrderCount;
    }

    public void setMonthOrderCount(String monthOrderCount) {
        this.monthOrderCount = monthOrderCount;
    }

    public String getMonthIncomeSum() {
        return monthIncomeSum;
    }

    public void setMonthIncomeSum(String monthIncomeSum) {
        this.monthIncomeSum = monthIncomeSum;
    }

    public String getMonthNewDeviceCount() {
        return monthNewDeviceCount;
    }

    public void setMonthNewDeviceCount(String monthNewDeviceCount) {
        this.monthNewDeviceCount = monthNewDeviceCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getIncomeSum() {
        return incomeSum;
    }

    public void setIncomeSum(String incomeSum) {
        this.incomeSum = incomeSum;
    }

    public String getShopCount() {
        return shopCount;
    }

    public void setShopCount(String shopCount) {
        this.shopCount = shopCount;
    }

    public String getNewDeviceCount() {
        return newDeviceCount;
    }

    public void setNewDeviceCount(String newDeviceCount) {
        this.newDeviceCount = newDeviceCount;
    }

    public String getUnitOrderCount() {
        return unitOrderCount;
    }

    public void setUnitOrderCount(String unitOrderCount) {
        this.unitOrderCount = unitOrderCount;
    }

    public String getUnitIncomeSum() {
        return unitIncomeSum;
    }

    public void setUnitIncomeSum(String unitIncomeSum) {
        this.unitIncomeSum = unitIncomeSum;
    }

    public String getTotalDeviceCount() {
        return totalDeviceCount;
    }

    public void setTotalDeviceCount(String totalDeviceCount) {
        this.totalDeviceCount = totalDeviceCount;
    }

    public String getSleepDeviceCount() {
        return sleepDeviceCount;
    }

    public void setSleepDeviceCount(String sleepDeviceCount) {
        this.sleepDeviceCount = sleepDeviceCount;
    }

    public String getRecycleDeviceCount() {
        return recycleDeviceCount;
    }

    public void setRecycleDeviceCount(String recycleDeviceCount) {
        this.recycleDeviceCount = recycleDeviceCount;
    }

    public String getRepaireShop() {
        return repaireShop;
    }

    public void setRepaireShop(String repaireShop) {
        this.repaireShop = repaireShop;
    }

    public String getOnlineDeviceNum() {
        return onlineDeviceNum;
    }

    public void setOnlineDeviceNum(String onlineDeviceNum) {
        this.onlineDeviceNum = onlineDeviceNum;
    }

    public String getOfflineDeviceNum() {
        return offlineDeviceNum;
    }

    public void setOfflineDeviceNum(String offlineDeviceNum) {
        this.offlineDeviceNum = offlineDeviceNum;
    }

    public String getChannelInventory() {
        return channelInventory;
    }

    public void setChannelInventory(String channelInventory) {
        this.channelInventory = channelInventory;
    }
}
