/*
 * Deserialized from a customer's report list response. Each row is a CSCustomBean.ReportBean, so
 * rows share that bean's fields, and no field here has a setter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户的报备列表（整个响应）：model 为本页报备，hasNext 是否有下一页
 */
public class GSReportParser implements Serializable {
    private ArrayList<CSCustomBean.ReportBean> model;
    private boolean hasNext;

    public ArrayList<CSCustomBean.ReportBean> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
