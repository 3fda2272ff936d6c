/*
 * Lets the user choose task filter options and hands them back to the caller through the
 * presenter. The caller passes the current selection as a GSSerializableMap and, optionally, a
 * cached JSON list of options, and the screen is started for a result with request code 123. The
 * selection is also copied into the static Constant.selectMap, which initType reads when filling
 * the list and which the confirm button overwrites. With cached JSON the options are parsed
 * locally; otherwise the presenter fetches them. The presenter also supplies the lifecycle object
 * that receives onStop and onDestroy.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.Constant;
import operation.enmonster.com.gsoperation.gscommon.contract.IActivityLiftCycle;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.TaskTypeSelectListLay;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSSerializableMap;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectParserEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.contract.GsTaskTypeSelectContract;
import operation.enmonster.com.gsoperation.gsmodules.gstask.presenter.GSTaskSelectTypeActivityPresenter;

public class GsTaskTypeSelectActivity extends BaseActivity implements GsTaskTypeSelectContract.IGsTaskSelectActivity, View.OnClickListener {

    public static final int selectType_REQUEST_CODE = 123;

    public static final String Params = "taskParams";
    public static final String INTENT_PARAMS_SELECTDATA = "selectData";
    public static final String INTENT_PARAMS_CACHEDATA = "cacheData";

    private GsTaskTypeSelectContract.IGsTaskSelectActivityPresenter mIActivityPresenter;
    private IActivityLiftCycle mIActivityLifeCycle;

    private TaskTypeSelectListLay typeSelect;
    private TextView tv_reset;
    private TextView tv_sure;
    /**
     * Null until initType runs; the confirm button passes it to commitSelectDataResult as it
     * stands.
     */
    private List<GsTaskSelectParserEntity> selectEntityList;

    private GSSerializableMap serializableMap;
    private Map<String, List<String>> selectMap;

    private String cacheData;

    public static void lanuchAct(Activity fromAct, GSSerializableMap selectMap,String cacheData) {
        Intent intent = new Intent(fromAct, GsTaskTypeSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Params, selectMap);
        bundle.putString(INTENT_PARAMS_CACHEDATA,cacheData);
        intent.putExtras(bundle);
        fromAct.startActivityForResult(intent, selectType_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_select);
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry a GSSerializableMap under Params, because its map is
        // read here without a null check.
        serializableMap = (GSSerializableMap) bundle.get(Params);
        selectMap = serializableMap.getMap();
        // Shared static state: initType reads it back, so options filled later still show this
        // incoming selection.
        Constant.selectMap = selectMap;
        cacheData = bundle.getString(INTENT_PARAMS_CACHEDATA);

        // Must come before init, which may call mIActivityPresenter to fetch the options.
        new GSTaskSelectTypeActivityPresenter(this, selectMap, this);
        init();
        mIActivityPresenter.start();
    }

    private void init() {
        typeSelect = (TaskTypeSelectListLay) findViewById(R.id.typeSelect);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_reset.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        if (!CheckUtil.isEmpty(cacheData)) {
            // A TypeToken keeps the generic element type, so Gson builds GsTaskSelectParserEntity
            // objects and not plain maps.
            List<GsTaskSelectParserEntity> selectEntityList =  new Gson().fromJson(cacheData, new TypeToken<List<GsTaskSelectParserEntity>>() {}.getType());
            initType(selectEntityList);
        } else
            mIActivityPresenter.getSelectTypeRequest();
    }

    @Override
    public void onClick(View v) {
        // Clicks that follow too soon after the previous one are dropped, so reset or confirm
        // cannot fire twice.
        if(!CommonUtil.isFastDoubleClick()){
            switch (v.getId()) {
                case R.id.tv_reset:
                    typeSelect.reset();
                    break;
                case R.id.tv_sure:
                    // The static copy is updated before committing, so a later initType on this
                    // shared map sees the confirmed choice.
                    Constant.selectMap = typeSelect.getSelectMap();
                    mIActivityPresenter.commitSelectDataResult(selectEntityList,typeSelect.getSelectMap());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void loadingFinished() {

    }

    @Override
    public void initSelectData(Map<String, List<String>> map) {
        typeSelect.initData(map);
    }

    @Override
    public void initType(List<GsTaskSelectParserEntity> selectEntityList) {
        this.selectEntityList = selectEntityList;
        typeSelect.setData(selectEntityList, Constant.selectMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both lifecycle callbacks assume setILifeCycle was called during presenter construction;
        // otherwise these calls would throw.
        mIActivityLifeCycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIActivityLifeCycle.onDestroy();
    }

    @Override
    public void setPresenter(GsTaskTypeSelectContract.IGsTaskSelectActivityPresenter mIActivityPresenter) {
        this.mIActivityPresenter = mIActivityPresenter;
    }

    @Override
    public void setILifeCycle(IActivityLiftCycle mIActivityLifeCycle) {
        this.mIActivityLifeCycle = mIActivityLifeCycle;
    }
}
