/*
 * Holds one page of KA reports in a mutable ArrayList, with hasNext telling the pager whether to
 * ask for another page.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报备列表（整个响应）：model 为本页报备，hasNext 是否有下一页
 */
public class GSKaReportParser implements Serializable {
    private ArrayList<CSKaReportEntity> model;
    private boolean hasNext;

    public ArrayList<CSKaReportEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
