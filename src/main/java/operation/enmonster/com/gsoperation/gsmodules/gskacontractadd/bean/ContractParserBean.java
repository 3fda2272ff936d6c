package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import java.util.List;

/**
 * One page of the report chooser, parsed from the whole response body.
 */
public class ContractParserBean {
    private List<ContractItemBean> model;
    private boolean hasNext;

    public List<ContractItemBean> getModel() {
        return model;
    }

    public boolean hasMore() {
        return hasNext;
    }
}
