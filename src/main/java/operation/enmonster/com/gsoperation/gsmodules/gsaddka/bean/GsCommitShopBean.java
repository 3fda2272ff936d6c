/*
 * Holds just a list of shop id strings, exposed through a getter and null until set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 保存报备失败时返回的不可报备门店 id
 */
public class GsCommitShopBean implements Serializable {
    private List<String> shopIds;

    public List<String> getShopIds() {
        return shopIds;
    }
}
