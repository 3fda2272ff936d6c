/*
 * Holds the state of one box: a serial string, a numeric box id, a status string, a selection flag
 * and references to the three views that show it, all exposed through plain getters and setters
 * with no checks.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsbean;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;

public class GSBoxStatusEntity implements Serializable {

    /**
     * Fixed serial version id, so serialized instances stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 8658896854723283197L;
    private String sn;
    private int boxId;
    private LinearLayout ll_item;
    private ImageView iv_item_point;
    private ImageView iv_item;
    private boolean isSelect;
    private String status;

    public GSBoxStatusEntity() {
    }

    /**
     * Sets only the serial and the status; boxId stays 0, the view references stay null and
     * isSelect stays false.
     */
    public GSBoxStatusEntity(String sn, String status) {
        this.sn = sn;
        this.status = status;
    }

    /**
     * Fills every field except the serial, which stays null; the views are stored as given and not
     * inspected.
     */
    public GSBoxStatusEntity(int boxId, LinearLayout ll_item, ImageView iv_item_point, ImageView iv_item, String status, boolean isSelect) {
        this.boxId = boxId;
        this.ll_item = ll_item;
        this.iv_item_point = iv_item_point;
        this.iv_item = iv_item;
        this.status = status;
        this.isSelect = isSelect;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public LinearLayout getLl_item() {
        return ll_item;
    }

    public void setLl_item(LinearLayout ll_item) {
        this.ll_item = ll_item;
    }

    public ImageView getIv_item_point() {
        return iv_item_point;
    }

    public void setIv_item_point(ImageView iv_item_point) {
        this.iv_item_point = iv_item_point;
    }

    public ImageView getIv_item() {
        return iv_item;
    }

    public void setIv_item(ImageView iv_item) {
        this.iv_item = iv_item;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
