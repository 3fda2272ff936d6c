package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment;

import operation.enmonster.com.gsoperation.gsbase.BaseFragment;

/*
    抽象公共的Fragment类
 */
public abstract class CustomBaseFragment extends BaseFragment {

    //获取第一页的数据
    public abstract void getFirstPageData();

    //设置回传tab数量
    public abstract void setTabFragmentUpdate(GSListContract.ITabFragment tabFragment);

}
