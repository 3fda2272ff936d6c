/*
 * Serializable pricing settings for a shop, filled by Gson: a flag saying whether the custom
 * pricing strategy applies, lists of desk charging, cabinet charging, cabinet free and
 * capping-time options, and the current strategy's name. Every list holds gsPriceMessageEntity
 * items. The class has only plain getters and setters. Fields missing from the JSON stay null, or
 * false for the flag.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class gsPriceEntity implements Serializable {


    /**
     * Capping-time options; the contract hands this list to both the cabinet view and the desk
     * view.
     */
    private List<gsPriceMessageEntity> cappingTimes;

    //    true 自定义定价策略 ；false 客户代表平台定价策略。
    @SerializedName(value = "authority")
    private boolean priceAuthority;
    //    工位区设置
    private List<gsPriceMessageEntity> desktopPricingStrategies;
    //    机柜计费策略
    private List<gsPriceMessageEntity> cabinetPricingStrategies;
    //    机柜免费策略
    private List<gsPriceMessageEntity> cabinetFreeStrategies;
    /**
     * Name of the strategy now in force, passed unchanged to either view.
     */
    private String currentPricingStrategyName;

    public List<gsPriceMessageEntity> getCappingTimes() {
        return cappingTimes;
    }

    public void setCappingTimes(List<gsPriceMessageEntity> cappingTimes) {
        this.cappingTimes = cappingTimes;
    }

    /**
     * Read from the JSON key "authority" and false when that key is missing.
     */
    public boolean isPriceAuthority() {
        return priceAuthority;
    }

    public void setPriceAuthority(boolean priceAuthority) {
        this.priceAuthority = priceAuthority;
    }

    public List<gsPriceMessageEntity> getDesktopPricingStrategies() {
        return desktopPricingStrategies;
    }

    public void setDesktopPricingStrategies(List<gsPriceMessageEntity> desktopPricingStrategies) {
        this.desktopPricingStrategies = desktopPricingStrategies;
    }

    public List<gsPriceMessageEntity> getCabinetPricingStrategies() {
        return cabinetPricingStrategies;
    }

    public void setCabinetPricingStrategies(List<gsPriceMessageEntity> cabinetPricingStrategies) {
        this.cabinetPricingStrategies = cabinetPricingStrategies;
    }

    public List<gsPriceMessageEntity> getCabinetFreeStrategies() {
        return cabinetFreeStrategies;
    }

    public void setCabinetFreeStrategies(List<gsPriceMessageEntity> cabinetFreeStrategies) {
        this.cabinetFreeStrategies = cabinetFreeStrategies;
    }

    public String getCurrentPricingStrategyName() {
        return currentPricingStrategyName;
    }

    public void setCurrentPricingStrategyName(String currentPricingStrategyName) {
        this.currentPricingStrategyName = currentPricingStrategyName;
    }
}
