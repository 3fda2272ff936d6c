/*
 * Holds one sub-category as an id and a name. Gson fills them from the JSON keys id and name. The
 * object is Serializable and works as a picker entry whose displayed text is the name.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GSSmallCateEntity implements Serializable, IPickerViewData {
    @SerializedName("id")
    private int small_cate_id;
    @SerializedName("name")
    private String small_cate_name;

    public int getSmall_cate_id() {
        return small_cate_id;
    }

    public void setSmall_cate_id(int small_cate_id) {
        this.small_cate_id = small_cate_id;
    }

    public String getSmall_cate_name() {
        return small_cate_name;
    }

    public void setSmall_cate_name(String small_cate_name) {
        this.small_cate_name = small_cate_name;
    }

    /**
     * Picker label. It is null if the JSON had no name key.
     */
    @Override
    public String getPickerViewText() {
        return small_cate_name;
    }
}
