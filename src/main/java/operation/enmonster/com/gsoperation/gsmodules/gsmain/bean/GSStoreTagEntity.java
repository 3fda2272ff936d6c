/*
 * Describes one selectable store tag: its code, name and title text, whether it is selected, a
 * selectTag value, and optionally the layout and text view that show it on screen. The
 * five-argument constructor fills the data fields. The two view fields stay null until their
 * setters run, and the no-argument constructor leaves every field at Java defaults.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;

public class GSStoreTagEntity implements Serializable {
    private boolean isSelect;
    private int selectTag;
    private String tagCode;
    private String tagName;
    private String tagTitleName;
    /**
     * These refer to views that live in a layout; they are set only through setTagParentView and
     * setTagText, never by either constructor.
     */
    private RelativeLayout tagParentView;
    private TextView tagText;

    /**
     * Integer constants 0, 1 and 2. Nothing in this class checks selectTag against them, so any
     * int can be stored.
     */
    public static final int allTag=0;
    public static final int noneTag=1;
    public static final int dateTag=2;

    public GSStoreTagEntity(){

    }

    public  GSStoreTagEntity(boolean isSelect,  int selectTag, String tagCode, String tagName,
    String tagTitleName){
        this.isSelect=isSelect;
        this.selectTag=selectTag;
        this.tagCode=tagCode;
        this.tagName=tagName;
        this.tagTitleName=tagTitleName;

    }
    public int getSelectTag() {
        return selectTag;
    }

    public void setSelectTag(int selectTag) {
        this.selectTag = selectTag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public RelativeLayout getTagParentView() {
        return tagParentView;
    }

    public void setTagParentView(RelativeLayout tagParentView) {
        this.tagParentView = tagParentView;
    }

    public TextView getTagText() {
        return tagText;
    }

    public void setTagText(TextView tagText) {
        this.tagText = tagText;
    }

    public String getTagTitleName() {
        return tagTitleName;
    }

    public void setTagTitleName(String tagTitleName) {
        this.tagTitleName = tagTitleName;
    }
}
