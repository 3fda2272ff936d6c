/*
 * Renders a fixed six-slot cabinet and lets the user pick slots or report slot taps. Construction
 * inflates R.layout.layout_multies_six_box and finds each slot's container, point icon and main
 * icon. It wraps each slot in a GSBoxStatusEntity, keeps all six in multiesEntityList and sets
 * each one as its container's tag. setData copies status and sn into those six entities by
 * position and redraws them. In take mode, tapping a slot with status 1 toggles its selection and
 * the whole list goes to OnReservingSixListener. In lock mode, taps go to OnItemClickListener
 * instead, and long presses always reach onLongReserving.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;

/**
 *
 * 适用于：六仓充电宝机柜，标题/多仓布局类
 */
public class MultiesSelectBoxSixLay extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private LinearLayout contentLay;
    /**
     * The six slot entities, created once and afterwards only updated, so onReserving always
     * receives this same list object.
     */
    private ArrayList<GSBoxStatusEntity> multiesEntityList = new ArrayList<>();
    /**
     * Point icons for unselected and selected slots, both indexed by getBoxId, so box ids must
     * fall in 0 to 5.
     */
    private List<Integer> imageDefaultID = new ArrayList<>();
    private List<Integer> imageSelectID = new ArrayList<>();

    private boolean lockMode;
    private OnReservingSixListener onReservingListener;
    private OnItemClickListener onItemClickListener;
    private LinearLayout ll_title_one;
    private LinearLayout ll_title_two;
    private LinearLayout ll_title_three;
    private TextView tv_title_one;
    private TextView tv_title_two;
    private TextView tv_title_three;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private LinearLayout ll_five;
    private LinearLayout ll_six;
    private ImageView iv_point_one;
    private ImageView iv_point_two;
    private ImageView iv_point_three;
    private ImageView iv_point_four;
    private ImageView iv_point_five;
    private ImageView iv_point_six;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private ImageView iv_five;
    private ImageView iv_six;

    public MultiesSelectBoxSixLay(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout layout= new LinearLayout(context);
        LayoutParams param=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    // 初始化自定义布局
    private void initView() {
        // The layout is added to contentLay before initChildView runs, because this widget's
        // findViewById only searches views already attached beneath it.
        View itemLay = inflater.inflate(R.layout.layout_multies_six_box, null);
        contentLay.addView(itemLay);
        initChildView();
    }

    private void initChildView(){
        ll_title_one = (LinearLayout)findViewById(R.id.ll_title_one);
        ll_title_two = (LinearLayout)findViewById(R.id.ll_title_two);
        ll_title_three = (LinearLayout)findViewById(R.id.ll_title_three);
        tv_title_one = (TextView)findViewById(R.id.tv_title_one);
        tv_title_two = (TextView)findViewById(R.id.tv_title_two);
        tv_title_three = (TextView)findViewById(R.id.tv_title_three);

        // 0-5
        ll_one = (LinearLayout)findViewById(R.id.ll_one);
        iv_point_one = (ImageView)findViewById(R.id.iv_point_one);
        iv_one = (ImageView)findViewById(R.id.iv_one);
        GSBoxStatusEntity gbBoxStatusEntity = new GSBoxStatusEntity(0,ll_one,iv_point_one,iv_one,"3",false);
        multiesEntityList.add(gbBoxStatusEntity);
        ll_one.setTag(gbBoxStatusEntity);

        ll_two = (LinearLayout)findViewById(R.id.ll_two);
        iv_point_two = (ImageView)findViewById(R.id.iv_point_two);
        iv_two = (ImageView)findViewById(R.id.iv_two);
        GSBoxStatusEntity gbBoxStatusEntity2 = new GSBoxStatusEntity(1,ll_two,iv_point_two,iv_two,"3",false);
        multiesEntityList.add(gbBoxStatusEntity2);
        ll_two.setTag(gbBoxStatusEntity2);

        ll_three = (LinearLayout)findViewById(R.id.ll_three);
        iv_point_three = (ImageView)findViewById(R.id.iv_point_three);
        iv_three = (ImageView)findViewById(R.id.iv_three);
        GSBoxStatusEntity gbBoxStatusEntity3 = new GSBoxStatusEntity(2,ll_three,iv_point_three,iv_three,"3",false);
        multiesEntityList.add(gbBoxStatusEntity3);
        ll_three.setTag(gbBoxStatusEntity3);

        ll_four = (LinearLayout)findViewById(R.id.ll_four);
        iv_point_four = (ImageView)findViewById(R.id.iv_point_four);
        iv_four = (ImageView)findViewById(R.id.iv_four);
        GSBoxStatusEntity gbBoxStatusEntity4 = new GSBoxStatusEntity(3,ll_four,iv_point_four,iv_four,"3",false);
        multiesEntityList.add(gbBoxStatusEntity4);
        ll_four.setTag(gbBoxStatusEntity4);

        ll_five = (LinearLayout)findViewById(R.id.ll_five);
        iv_point_five = (ImageView)findViewById(R.id.iv_point_five);
        iv_five = (ImageView)findViewById(R.id.iv_five);
        GSBoxStatusEntity gbBoxStatusEntity5 = new GSBoxStatusEntity(4,ll_five,iv_point_five,iv_five,"3",false);
        multiesEntityList.add(gbBoxStatusEntity5);
        ll_five.setTag(gbBoxStatusEntity5);

        ll_six = (LinearLayout)findViewById(R.id.ll_six);
        iv_point_six = (ImageView)findViewById(R.id.iv_point_six);
        iv_six = (ImageView)findViewById(R.id.iv_six);
        GSBoxStatusEntity gbBoxStatusEntity6 = new GSBoxStatusEntity(5,ll_six,iv_point_six,iv_six,"3",false);
        multiesEntityList.add(gbBoxStatusEntity6);
        ll_six.setTag(gbBoxStatusEntity6);

        // initOnClick walks multiesEntityList, so it must run after all six slots are added.
        initImageList();
        initOnClick();
        
    }
    
    private void initImageList(){
        imageDefaultID.add(R.mipmap.nv_0huise);
        imageDefaultID.add(R.mipmap.nv_1huise);
        imageDefaultID.add(R.mipmap.nv_2huise);
        imageDefaultID.add(R.mipmap.nv_3huise);
        imageDefaultID.add(R.mipmap.nv_4huise);
        imageDefaultID.add(R.mipmap.nv_5huise);
        imageSelectID.add(R.mipmap.nv_0lvse);
        imageSelectID.add(R.mipmap.nv_1lvse);
        imageSelectID.add(R.mipmap.nv_2lvse);
        imageSelectID.add(R.mipmap.nv_3lvse);
        imageSelectID.add(R.mipmap.nv_4lvse);
        imageSelectID.add(R.mipmap.nv_5lvse);
    }

    /**
     * lockMode is read by initViewStatus only when setData runs, so switching modes afterwards
     * leaves the empty-slot images unchanged until the next setData.
     */
    public void setLockMode(boolean lockMode){
        this.lockMode=lockMode;
        changeTitleMode();
    }

    /**
     *
     * status  1：可取出，2：不可取出，3：空仓位，4：故障
     * @param list
     */
    public void setData(List<GSBoxStatusEntity> list){
        // Entry i of the incoming list updates slot i, so the list must hold at most six entries.
        // Only status and sn are copied, and a null or empty list changes nothing.
        if (list != null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                GSBoxStatusEntity entity = list.get(i);
                multiesEntityList.get(i).setStatus(entity.getStatus());
                multiesEntityList.get(i).setSn(entity.getSn());
            }
            // Redrawing clears every selection, so each data load starts with nothing picked. In
            // take mode the listener then gets the refreshed list.
            initViewStatus();
            if (!lockMode && onReservingListener != null) {
                onReservingListener.onReserving(multiesEntityList);
            }
        }
    }

    private void changeTitleMode(){
        // Only the true case changes anything. The third title is hidden but keeps its space, and
        // the first two get lock-mode labels.
        if (lockMode) {
            ll_title_three.setVisibility(INVISIBLE);
            tv_title_one.setText("可锁定");
            tv_title_two.setText("可解锁");
        }
    }

    private void initViewStatus(){
        for (GSBoxStatusEntity item : multiesEntityList) {
            item.setSelect(false);
            item.getIv_item_point().setImageResource(imageDefaultID.get(item.getBoxId()));
            // Status must be a numeric string, because a non-numeric value throws
            // NumberFormatException here. Values other than 1 to 4 leave the main icon as it was.
            switch (Integer.valueOf(item.getStatus())){
                case 1:
                    item.getIv_item().setImageResource(R.mipmap.nv_kequchu);
                    break;
                case 2:
                    item.getIv_item().setImageResource(R.mipmap.nv_bukequ);
                    break;
                case 3:
                    // Empty slots show a different blank image in lock mode than in take mode.
                    if (lockMode) {
                        item.getIv_item().setImageResource(R.mipmap.bg_blank_null);
                    }else {
                        item.getIv_item().setImageResource(R.mipmap.nv_wuchongdianbao);
                    }
                    break;
                case 4:
                    item.getIv_item().setImageResource(R.mipmap.nv_bom_out);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that CommonUtil.isFastDoubleClick reports as too quick are dropped before any state
        // changes.
        if (CommonUtil.isFastDoubleClick()) return;
        GSBoxStatusEntity item = (GSBoxStatusEntity) view.getTag();
        Log.i("wx",">>onClick>>"+item.getSn());
        clickAction(item);
    }

    private void initOnClick(){
        for (GSBoxStatusEntity item : multiesEntityList) {
            LinearLayout ll_item = item.getLl_item();
            ll_item.setOnClickListener(this);
            // Returning false leaves the long press unconsumed, so Android also delivers the
            // normal click on release and clickAction runs as well.
            ll_item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onReservingListener!=null) {
                        onReservingListener.onLongReserving(item);
                    }
                    return false;
                }
            });

        }
    }

    private void clickAction(GSBoxStatusEntity entity){
        Log.i("wx",">>lockMode>>"+lockMode);
        if (!lockMode) {//取仓
            Log.i("wx",">>entity.getStatus()>>"+entity.getStatus());
            // Example: a slot with box id 2 and status "1", unselected. A tap sets its point to
            // imageSelectID.get(2) and its main icon to icon_select, and a second tap restores
            // imageDefaultID.get(2) and nv_kequchu. Other statuses are never toggled, but the
            // listener is still notified.
            if (Integer.valueOf(entity.getStatus())==1) { // 可取
                if (entity.isSelect()){ //取消选择
                    entity.getIv_item_point().setImageResource(imageDefaultID.get(entity.getBoxId()));
                    entity.getIv_item().setImageResource(R.mipmap.nv_kequchu);
                    entity.setSelect(false);
                }else {
                    entity.getIv_item_point().setImageResource(imageSelectID.get(entity.getBoxId()));
                    entity.getIv_item().setImageResource(R.mipmap.icon_select);
                    entity.setSelect(true);
                }
            }
            // The listener gets the whole list, not just the tapped slot, so it can read every
            // isSelect flag.
            if (onReservingListener !=null) {
                onReservingListener.onReserving(multiesEntityList);
            }
        }else { //锁仓
            // Lock mode skips selection entirely and only reports the tapped entity.
            if (onItemClickListener!=null) {
                onItemClickListener.onItemClickListener(entity);
            }
        }
    }

    public interface OnReservingSixListener{
        void onLongReserving(GSBoxStatusEntity item);
        void onReserving(ArrayList<GSBoxStatusEntity> multiesEntityList);
    }
    public void setOnReservingListener(OnReservingSixListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(GSBoxStatusEntity boxStatusEntity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
