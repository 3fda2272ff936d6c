package operation.enmonster.com.gsoperation.gsmodules.gssearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.fragment.MyStoreSearchFragment;

/**
 * 门店搜索: hosts MyStoreSearchFragment. searchType picks the mode the fragment reads:
 * "searchKeyword" returns the typed keyword, "searchChooseStore" returns the chosen shop (both
 * under "searchKeyword" for request 120), and any other type opens the tapped shop's detail.
 */
public class GSSearchStoreActivity extends BaseActivity {
    public static final String INTENT_PARAMS_searchType = "searchType";
    public static final String INTENT_PARAMS_searchContent = "searchContent";
    public static final int SEARCH_REQUEST_CODE = 120;

    public String searchType;

    public static void lanuchActivity(Activity fromAct, String searchType) {
        lanuchActivity(fromAct, searchType, null);
    }

    /**
     * searchContent fills the search box; the list screens pass their current keyword.
     */
    public static void lanuchActivity(Activity fromAct, String searchType, String searchContent) {
        Intent intent = new Intent(fromAct, GSSearchStoreActivity.class);
        intent.putExtra(INTENT_PARAMS_searchType, searchType);
        intent.putExtra(INTENT_PARAMS_searchContent, searchContent);
        fromAct.startActivityForResult(intent, SEARCH_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_store);
        searchType = getIntent().getStringExtra(INTENT_PARAMS_searchType);
        String searchContent = getIntent().getStringExtra(INTENT_PARAMS_searchContent);

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_content, MyStoreSearchFragment.newInstance(searchType, searchContent), MyStoreSearchFragment.class.getSimpleName());
            // The fragment's cancel pops it off the back stack; the screen closes with it.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
