package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean;

/**
 * A shop Wi-Fi, as the Wi-Fi picker names it; the same thing as GSWifiEntity.
 */
public class GsWifiInfoEntity extends GSWifiEntity {
}
