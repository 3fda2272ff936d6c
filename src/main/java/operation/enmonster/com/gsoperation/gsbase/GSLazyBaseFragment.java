/*
 * Lazy-loading fragment base that keeps the inflater from view creation and, on lazy load, creates
 * a GSPage from the application context. Subclasses then call setPagePV or setPageMV to fill that
 * shared GSPage and post a page-view or event record. The gsPage field is null until lazyLoad has
 * run, so the reporting helpers must only be called after it.
 */
package operation.enmonster.com.gsoperation.gsbase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.GSPage;

public class GSLazyBaseFragment extends GSLazyLoadFragment {

    protected Activity activity;
    protected Dialog dialog;

    protected LayoutInflater mInflater;
    protected GSPage gsPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflater = inflater;

        // Returns the inherited view field as the parent's onCreateView left it; this class only
        // adds the saved inflater.
        return view;
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void lazyLoad() {

           // Each call replaces gsPage, so fields set on the previous instance do not carry over.
           gsPage = new GSPage(MyApplication.getContext());

    }

    @Override
    protected void stopLoad() {
        super.stopLoad();

    }

    /**
     * Status and body are not reset here, so values left by an earlier four-argument call on the
     * same gsPage stay in place.
     */
    protected void  setPagePV(String page_id,String page_name)
    {
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setBaseParams();
        gsPage.PostPV();

    }

    protected void  setPagePV(String page_id,String page_name,String status,String body)
    {
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setStatus(status);
        gsPage.setBody(body);
        gsPage.setBaseParams();
        gsPage.PostPV();

    }

    protected void  setPageMV(String event_id,String event_name)
    {

        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_type("click");
        gsPage.setEvent_status("");
        gsPage.setBody("");
        gsPage.setBaseParams();
        gsPage.PostMV();

    }

    /**
     * Unlike the two-argument form, this leaves event type and body as the shared gsPage last held
     * them.
     */
    protected void  setPageMV(String event_id,String event_name,String event_status)
    {

        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_status(event_status);
        gsPage.setBaseParams();
        gsPage.PostMV();

    }

}
