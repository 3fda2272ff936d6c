/*
 * Wraps a page of SearchClientInfo results; the pagination flag is read through hasMore rather
 * than a bean-style getter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户搜索结果（整个响应）：model 为客户列表，hasNext 表示还有下一页
 */
public class SearchClientParser implements Serializable {
    private List<SearchClientInfo> model;
    private boolean hasNext;

    public List<SearchClientInfo> getModel() {
        return model;
    }

    public boolean hasMore() {
        return hasNext;
    }
}
