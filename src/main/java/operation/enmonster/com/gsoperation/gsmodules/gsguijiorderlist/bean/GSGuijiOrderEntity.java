/*
 * Plain serializable holder for one shop's order and income summary row, with every metric kept as
 * a String. Each metric has a raw getter and setter pair, plus a Show getter that substitutes a
 * placeholder when the value is empty, so display code can bind text without null checks. The tag
 * and isTitle fields are public and read directly rather than through accessors.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

/**
 * desc : 数据实体
 */
public class GSGuijiOrderEntity implements Serializable {



	private String shopId;

	private String shopName;
	public String tag;
	/**
	 * Counts and amounts arrive as text, so no parsing or rounding happens in this class;
	 * formatting is left to whoever filled the field.
	 */
	private String totalDevice;

	private String totalIncome;

	private String totalOrder;

	private String totalRefund;
	private String totalSellDevice;

	private String unitIncome;

	private String unitOrder;
	/**
	 * Links this row to an aggregate main-data entity; this class only stores and returns it.
	 */
	private GSMainAllDataEntity gsMainAllDataEntity;
	private String bdGroupName;

	public String getTotalSellDevice() {
		return totalSellDevice;
	}

	public void setTotalSellDevice(String totalSellDevice) {
		this.totalSellDevice = totalSellDevice;
	}
	public String getTotalSellDeviceShow() {
		// Dash fallback when CheckUtil reports the value empty, e.g. null or an empty string, so
		// table cells never appear blank.
		return  (!CheckUtil.isEmpty(totalSellDevice)) ? totalSellDevice:"-";
	}
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getShopId() {
		return shopId;
	}
	public String getShopIdShow() {
		return  (!CheckUtil.isEmpty(shopId)) ? shopId:"-";
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}
	public String getShopNameShow() {
		return (!CheckUtil.isEmpty(shopName)) ? shopName:"-";
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTotalDevice() {
		return totalDevice;
	}
	public String getTotalDeviceShow() {
		return  (!CheckUtil.isEmpty(totalDevice)) ? totalDevice:"-";
	}

	public void setTotalDevice(String totalDevice) {
		this.totalDevice = totalDevice;
	}

	public String getTotalIncome() {
		return totalIncome;
	}
	public String getTotalIncomeShow() {
		return (!CheckUtil.isEmpty(totalIncome)) ? totalIncome:"-";
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTotalOrder() {
		return totalOrder;
	}
	public String getTotalOrderShow() {
		return  (!CheckUtil.isEmpty(totalOrder)) ? totalOrder:"-";
	}

	public void setTotalOrder(String totalOrder) {
		this.totalOrder = totalOrder;
	}

	public String getUnitOrder() {
		return unitOrder;
	}
	public String getUnitOrderShow() {
		return  (!CheckUtil.isEmpty(unitOrder)) ? unitOrder:"-";
	}

	public void setUnitOrder(String unitOrder) {
		this.unitOrder = unitOrder;
	}

	public String getUnitIncome() {
		return unitIncome;
	}

	public String getUnitIncomeShow() {
		return  (!CheckUtil.isEmpty(unitIncome)) ? unitIncome:"-";
	}

	public void setUnitIncome(String unitIncome) {
		this.unitIncome = unitIncome;
	}

	public GSMainAllDataEntity getGsMainAllDataEntity() {
		return gsMainAllDataEntity;
	}

	public void setGsMainAllDataEntity(GSMainAllDataEntity gsMainAllDataEntity) {
		this.gsMainAllDataEntity = gsMainAllDataEntity;
	}
	/**
	 * Marks a row that acts as a header rather than shop data; it has no accessor and is read or
	 * written directly.
	 */
	public boolean isTitle;

	public String getTotalRefund() {
		return totalRefund;
	}

	public void setTotalRefund(String totalRefund) {
		this.totalRefund = totalRefund;
	}
	public String getTotalRefundShow() {
		return  (!CheckUtil.isEmpty(totalRefund)) ? totalRefund:"-";
	}
	public String getBdGroupName() {
		return bdGroupName;
	}
	public String getBdGroupNameShow() {
		// Unlike the other Show getters, an empty group name yields an empty string rather than a
		// dash, so nothing is displayed.
		return CheckUtil.isEmpty(bdGroupName) ? "" :bdGroupName;
	}

	public void setBdGroupName(String bdGroupName) {
		this.bdGroupName = bdGroupName;
	}
}
