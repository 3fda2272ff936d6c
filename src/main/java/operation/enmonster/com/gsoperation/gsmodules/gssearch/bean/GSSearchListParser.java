package operation.enmonster.com.gsoperation.gsmodules.gssearch.bean;

import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemParser;

/**
 * Whole answer of the shop search. It has the store list's shape (a page of shops in "model" and
 * hasNext), so it is that parser under the search's name.
 */
public class GSSearchListParser extends GSShopDetailItemParser {
}
