package operation.enmonster.com.gsoperation.gsbase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager page that loads its data only once its view exists and it is shown to the user: lazyLoad
 * runs then, and stopLoad when a loaded page is hidden again.
 */
public abstract class GSLazyLoadFragment extends Fragment {
    protected View view;
    private boolean isInit = false;
    private boolean isLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = setContentView();
        if (layoutId != 0) {
            view = inflater.inflate(layoutId, container, false);
        }
        isInit = true;
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    /**
     * Layout of the page, or 0 when the subclass makes its view itself.
     */
    protected abstract int setContentView();

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }
}
