package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import java.util.List;

/**
 * The "result" part of the map geocoder's answer for a coordinate: its address, the city it lies
 * in and the POIs around it (one page of them).
 */
public class ReverseAddressResult {

    public String address;
    public AdInfo ad_info;
    public List<Poi> pois;

    public static class AdInfo {
        public String city;
    }
}
