/*
 * Deserialized from the customer list response, with no setters. pageIndex and hasNext come back
 * as the server sent them, and getIfShow returns the raw int, so any check against 1 is done by
 * the caller.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户列表（整个响应）：model 为本页客户，pageIndex 本页页码，hasNext 是否有下一页，ifShow 为 1 时可新增客户
 */
public class GSCustomParser implements Serializable {
    private ArrayList<CSCustomBean> model;
    private int pageIndex;
    private boolean hasNext;
    private int ifShow;

    public ArrayList<CSCustomBean> getModel() {
        return model;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getIfShow() {
        return ifShow;
    }
}
