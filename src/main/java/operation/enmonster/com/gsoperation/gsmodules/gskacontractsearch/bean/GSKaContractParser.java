package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.bean;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

/**
 * One page of contracts, parsed from the whole response body.
 */
public class GSKaContractParser {
    private ArrayList<KaContractBean> model;
    private boolean hasNext;

    public ArrayList<KaContractBean> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
