/*
 * Holds the Wi-Fi entry list that Gson decodes from a wifi-list response body into the field
 * model.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopwifi.bean;

import java.util.List;

public class GSWifiInfoBean
{
    private List<GSWifiEntity> model;

    public List<GSWifiEntity> getModel()
    {
        return model;
    }

    public void setModel(List<GSWifiEntity> model)
    {
        this.model = model;
    }
}
