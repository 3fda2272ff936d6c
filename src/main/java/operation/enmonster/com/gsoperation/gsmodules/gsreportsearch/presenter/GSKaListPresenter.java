/*
 * Reuses the contract search list's paging and only swaps the data source. The constructor points
 * the base at the report search URL and the status parameter name. The hooks then parse each
 * answer with Gson into GSKaReportParser and expose its rows and next-page flag.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.presenter;

import com.google.gson.Gson;

import java.util.List;

import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.presenter.GSKaCListPresenter;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.GSKaReportParser;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.fragment.GSKaListContract;

/**
 * KA报备搜索列表：按状态和搜索关键字分页，分页逻辑同合同搜索列表
 */
public class GSKaListPresenter extends GSKaCListPresenter {
    /**
     * Holds only the most recently parsed page. Each parse replaces it.
     */
    private GSKaReportParser reportParser;

    public GSKaListPresenter(BaseFragment fragment, GSKaListContract.IListView iListView) {
        super(fragment, iListView);
        // Set after super() so the base uses these values when it builds its requests.
        listUrl = "/mnt/report/approval/list/search";
        statusKey = "status";
    }

    @Override
    protected void parsePage(String response) {
        // Overwrites the previous page. A response that parses to null makes the next two hooks
        // report no rows and no next page.
        reportParser = new Gson().fromJson(response, GSKaReportParser.class);
    }

    @Override
    protected List<?> getPageModel() {
        // Null before any page is parsed. Otherwise it is the page's model, which may itself be
        // null.
        return CheckUtil.isEmpty(reportParser) ? null : reportParser.getModel();
    }

    @Override
    protected boolean isPageHasNext() {
        // False until a page is parsed, and false again if the last parse yielded null.
        return reportParser != null && reportParser.isHasNext();
    }
}
