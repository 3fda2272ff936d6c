/*
 * Abstract base for selectable list items. A subclass supplies the display text through
 * getShowContent. The base keeps the mark, selected and title flags, a title string, and the
 * parent LinearLayout and ImageView of the item's row.
 */
package operation.enmonster.com.gsoperation.gscommon.widget.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;

public abstract class SelectItemEntity implements Serializable {

    private boolean isMark;//是否显示叹号标志
    /**
     * The only member a subclass must implement.
     */
    public abstract String getShowContent();

    public boolean isMark() {
        return isMark;
    }

    public void setMark(boolean mark) {
        isMark = mark;
    }

    private LinearLayout itemParent;
    public LinearLayout getItemParent() {
        return itemParent;
    }
    public void setItemParent(LinearLayout itemParent) {
        this.itemParent = itemParent;
    }


    private ImageView itemImage;
    public ImageView getItemImage() {
        return itemImage;
    }
    public void setItemImage(ImageView itemImage) {
        this.itemImage = itemImage;
    }

    /**
     * The flag is public, so it can be changed either directly or through setSelect.
     */
    public boolean isSelect ;
    public boolean isSelect(){
        return isSelect;
    }
    public void setSelect(boolean select){
        isSelect = select;
    }

    private boolean isTitle;
    public boolean isTitle() {
        return isTitle;
    }

    /**
     * This overload sets the title flag; the String overload below sets the title text.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    private String title;//标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
