/*
 * Shows a fixed grid of twelve box slots, each a row layout with a numbered point image and a
 * status image, and keeps per-slot state in GSBoxStatusEntity objects built once at construction.
 * The constructor inflates the layout, binds each row to its entity through the view tag, loads
 * the numbered images and attaches click handlers; setData later copies status and sn into those
 * same entities and redraws them. Behaviour splits on lockMode: outside it, taps toggle selection
 * of status-1 slots and report the whole list to OnReservingListener; inside it, the tapped entity
 * alone goes to OnItemClickListener. Long presses go to OnReservingListener in either mode.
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

public class MultiesSelectBoxTwelveLay extends LinearLayout implements View.OnClickListener{
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    /**
     * Holds the twelve slot entities in slot order, filled once by initChildView. setData writes
     * into these objects rather than replacing them, so the tags on the row layouts keep pointing
     * at current data.
     */
    private ArrayList<GSBoxStatusEntity> multiesEntityList=new ArrayList<GSBoxStatusEntity>();
    private LinearLayout ll_title_one,ll_title_two,ll_title_three;
    private TextView tv_title_one,tv_title_two,tv_title_three;

    private LinearLayout ll_one,ll_two,ll_three,ll_four,ll_five,ll_six,ll_seven,ll_eight,ll_nine,ll_ten,ll_eleven,ll_twelve;
    private ImageView iv_point_one,iv_point_two,iv_point_three,iv_point_four,iv_point_five,iv_point_six,iv_point_seven,iv_point_eight,iv_point_nine,iv_point_ten,iv_point_eleven,iv_point_twelve;
    private ImageView iv_one,iv_two,iv_three,iv_four,iv_five,iv_six,iv_seven,iv_eight,iv_nine,iv_ten,iv_eleven,iv_twelve;
    private OnReservingListener onReservingListener;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickSearchListener;

    /**
     * Defaults to false. It is read at click time and on every redraw, so set it before setData
     * for the status-3 image to match the mode.
     */
    private boolean lockMode;
    /**
     * Numbered point images in the unselected and selected style, indexed by a slot's box id (0 to
     * 11); both lists must keep the same order as the slots.
     */
    private List<Integer> imageDefaultID=new ArrayList<>();
    private List<Integer> imageSelectID=new ArrayList<>();
    /**
     * Only this XML-inflation constructor is declared, so creating the view in code needs an
     * AttributeSet.
     */
    public MultiesSelectBoxTwelveLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        //--初始化parent
       contentLay= initParentLay();
        addView(contentLay);
        //--Parent初始化完成
        initView();
    }

    /**
     * A vertical wrapper that fills the width and wraps its content height; the inflated slot
     * layout is placed inside it.
     */
    private LinearLayout initParentLay() {
        LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    private void initView() {
        // Inflated with no parent, so the XML root's layout attributes are not applied. It must be
        // added to contentLay before initChildView, because findViewById searches only views
        // already under this layout.
        View item= inflater.inflate(R.layout.layout_multies_twelve_box,null);
        contentLay.addView(item);
        initChildView();
    }

    private void initChildView() {
        ll_title_one=(LinearLayout) findViewById(R.id.ll_title_one);
        ll_title_two=(LinearLayout) findViewById(R.id.ll_title_two);
        ll_title_three=(LinearLayout) findViewById(R.id.ll_title_three);
        tv_title_one=(TextView) findViewById(R.id.tv_title_one);
        tv_title_two=(TextView) findViewById(R.id.tv_title_two);
        tv_title_three=(TextView) findViewById(R.id.tv_title_three);

        ll_one=(LinearLayout) findViewById(R.id.ll_one);
        iv_point_one=(ImageView) findViewById(R.id.iv_point_one);
        iv_one=(ImageView) findViewById(R.id.iv_one);
        // Each slot gets an entity holding its zero-based id (here 0), its row, point image and
        // status image views, and fixed starting values. The entity is stored in the list and also
        // set as the row's tag, which is how onClick recovers it from the tapped view.
        GSBoxStatusEntity entity=new GSBoxStatusEntity(Integer.parseInt("0"),ll_one,iv_point_one,iv_one,"3",false);
        multiesEntityList.add(entity);
        ll_one.setTag(entity);

        ll_two=(LinearLayout) findViewById(R.id.ll_two);
        iv_point_two=(ImageView) findViewById(R.id.iv_point_two);
        iv_two=(ImageView) findViewById(R.id.iv_two);
        GSBoxStatusEntity entity2=new GSBoxStatusEntity(Integer.parseInt("1"),ll_two,iv_point_two,iv_two,"3",false);
        multiesEntityList.add(entity2);
        ll_two.setTag(entity2);

        ll_three=(LinearLayout) findViewById(R.id.ll_three);
        iv_point_three=(ImageView) findViewById(R.id.iv_point_three);
        iv_three=(ImageView) findViewById(R.id.iv_three);
        GSBoxStatusEntity entity3=new GSBoxStatusEntity(Integer.parseInt("2"),ll_three,iv_point_three,iv_three,"3",false);
        multiesEntityList.add(entity3);
        ll_three.setTag(entity3);

        ll_four=(LinearLayout) findViewById(R.id.ll_four);
        iv_point_four=(ImageView) findViewById(R.id.iv_point_four);
        iv_four=(ImageView) findViewById(R.id.iv_four);
        GSBoxStatusEntity entity4=new GSBoxStatusEntity(Integer.parseInt("3"),ll_four,iv_point_four,iv_four,"3",false);
        multiesEntityList.add(entity4);
        ll_four.setTag(entity4);

        ll_five=(LinearLayout) findViewById(R.id.ll_five);
        iv_point_five=(ImageView) findViewById(R.id.iv_point_five);
        iv_five=(ImageView) findViewById(R.id.iv_five);
        GSBoxStatusEntity entity5=new GSBoxStatusEntity(Integer.parseInt("4"),ll_five,iv_point_five,iv_five,"3",false);
        multiesEntityList.add(entity5);
        ll_five.setTag(entity5);

        ll_six=(LinearLayout) findViewById(R.id.ll_six);
        iv_point_six=(ImageView) findViewById(R.id.iv_point_six);
        iv_six=(ImageView) findViewById(R.id.iv_six);
        GSBoxStatusEntity entity6=new GSBoxStatusEntity(Integer.parseInt("5"),ll_six,iv_point_six,iv_six,"3",false);
        multiesEntityList.add(entity6);
        ll_six.setTag(entity6);

        ll_seven=(LinearLayout) findViewById(R.id.ll_seven);
        iv_point_seven=(ImageView) findViewById(R.id.iv_point_seven);
        iv_seven=(ImageView) findViewById(R.id.iv_seven);
        GSBoxStatusEntity entity7=new GSBoxStatusEntity(Integer.parseInt("6"),ll_seven,iv_point_seven,iv_seven,"3",false);
        multiesEntityList.add(entity7);
        ll_seven.setTag(entity7);

        ll_eight=(LinearLayout) findViewById(R.id.ll_eight);
        iv_point_eight=(ImageView) findViewById(R.id.iv_point_eight);
        iv_eight=(ImageView) findViewById(R.id.iv_eight);
        GSBoxStatusEntity entity8=new GSBoxStatusEntity(Integer.parseInt("7"),ll_eight,iv_point_eight,iv_eight,"3",false);
        multiesEntityList.add(entity8);
        ll_eight.setTag(entity8);

        ll_nine=(LinearLayout) findViewById(R.id.ll_nine);
        iv_point_nine=(ImageView) findViewById(R.id.iv_point_nine);
        iv_nine=(ImageView) findViewById(R.id.iv_nine);
        GSBoxStatusEntity entity9=new GSBoxStatusEntity(Integer.parseInt("8"),ll_nine,iv_point_nine,iv_nine,"3",false);
        multiesEntityList.add(entity9);
        ll_nine.setTag(entity9);

        ll_ten=(LinearLayout) findViewById(R.id.ll_ten);
        iv_point_ten=(ImageView) findViewById(R.id.iv_point_ten);
        iv_ten=(ImageView) findViewById(R.id.iv_ten);
        GSBoxStatusEntity entity10=new GSBoxStatusEntity(Integer.parseInt("9"),ll_ten,iv_point_ten,iv_ten,"3",false);
        multiesEntityList.add(entity10);
        ll_ten.setTag(entity10);

        ll_eleven=(LinearLayout) findViewById(R.id.ll_eleven);
        iv_point_eleven=(ImageView) findViewById(R.id.iv_point_eleven);
        iv_eleven=(ImageView) findViewById(R.id.iv_eleven);
        GSBoxStatusEntity entity11=new GSBoxStatusEntity(Integer.parseInt("10"),ll_eleven,iv_point_eleven,iv_eleven,"3",false);
        multiesEntityList.add(entity11);
        ll_eleven.setTag(entity11);

        ll_twelve=(LinearLayout) findViewById(R.id.ll_twelve);
        iv_point_twelve=(ImageView) findViewById(R.id.iv_point_twelve);
        iv_twelve=(ImageView) findViewById(R.id.iv_twelve);
        GSBoxStatusEntity entity12=new GSBoxStatusEntity(Integer.parseInt("11"),ll_twelve,iv_point_twelve,iv_twelve,"3",false);
        multiesEntityList.add(entity12);
        ll_twelve.setTag(entity12);

        // The image lists must be filled before any redraw. Click handlers are attached last, once
        // every row holds its tag.
        initImageList();
        initOnClick();
    }

    private void initImageList() {
        imageDefaultID.add(R.mipmap.nv_0huise);
        imageDefaultID.add(R.mipmap.nv_1huise);
        imageDefaultID.add(R.mipmap.nv_2huise);
        imageDefaultID.add(R.mipmap.nv_3huise);
        imageDefaultID.add(R.mipmap.nv_4huise);
        imageDefaultID.add(R.mipmap.nv_5huise);
        imageDefaultID.add(R.mipmap.nv_6huise);
        imageDefaultID.add(R.mipmap.nv_7huise);
        imageDefaultID.add(R.mipmap.nv_8huise);
        imageDefaultID.add(R.mipmap.nv_9huise);
        imageDefaultID.add(R.mipmap.nv_10huise);
        imageDefaultID.add(R.mipmap.nv_11huise);
        imageSelectID.add(R.mipmap.nv_0lvse);
        imageSelectID.add(R.mipmap.nv_1lvse);
        imageSelectID.add(R.mipmap.nv_2lvse);
        imageSelectID.add(R.mipmap.nv_3lvse);
        imageSelectID.add(R.mipmap.nv_4lvse);
        imageSelectID.add(R.mipmap.nv_5lvse);
        imageSelectID.add(R.mipmap.nv_6lvse);
        imageSelectID.add(R.mipmap.nv_7lvse);
        imageSelectID.add(R.mipmap.nv_8lvse);
        imageSelectID.add(R.mipmap.nv_9lvse);
        imageSelectID.add(R.mipmap.nv_10lvse);
        imageSelectID.add(R.mipmap.nv_11lvse);
    }
    /**
     * Passing true hides the third title and relabels the first two; passing false leaves the
     * titles as they are. Slot images are not redrawn here, so the new status-3 image appears on
     * the next setData.
     */
    public void setLockMode(boolean lockMode){
        this.lockMode=lockMode;
        changeTitleMode();
    }
    /**
     * Copies only status and sn into the existing slot entities, by position; selections are
     * cleared. A null or empty list changes nothing. A shorter list keeps the remaining slots'
     * status and sn. More than twelve items throws IndexOutOfBoundsException at index 12.
     */
    public void setData(List<GSBoxStatusEntity> list){
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                GSBoxStatusEntity entity=list.get(i);
                multiesEntityList.get(i).setStatus(entity.getStatus());
                multiesEntityList.get(i).setSn(entity.getSn());
            }
            // Statuses are copied before the redraw, so the listener sees the updated list. In
            // lock mode no reservation callback fires.
            initViewStatus();
            if (!lockMode && onReservingListener != null) {
                onReservingListener.onReserving(multiesEntityList);
            }
        }
    }
    private void changeTitleMode() {
        if (lockMode){
            ll_title_three.setVisibility(View.INVISIBLE);
            tv_title_one.setText("可锁定");
            tv_title_two.setText("可解锁");
        }
    }
    /**
     * Status is parsed with Integer.valueOf, so a null or non-numeric status throws. Values other
     * than 1 to 4 leave the item image unchanged. Every slot is deselected and its point image reset.
     */
    private void initViewStatus(){
        for (GSBoxStatusEntity entity:multiesEntityList){
            entity.setSelect(false);
            // The box id picks the unselected point image; for example box id 4 gets entry 4 of
            // imageDefaultID, which also clears any selected look left by clickAction.
            entity.getIv_item_point().setImageResource(imageDefaultID.get(entity.getBoxId()));
            switch (Integer.valueOf(entity.getStatus())){
                case 1:
                    entity.getIv_item().setImageResource(R.mipmap.nv_kequchu);
                    break;
                case 2:
                    entity.getIv_item().setImageResource(R.mipmap.nv_bukequ);
                    break;
                case 3:
                    // Status 3 is the only status whose image depends on lockMode, read at redraw
                    // time.
                    if (lockMode){
                        entity.getIv_item().setImageResource(R.mipmap.bg_blank_null);
                    }else{
                        entity.getIv_item().setImageResource(R.mipmap.nv_wuchongdianbao);
                    }
                    break;
                case 4:
                    entity.getIv_item().setImageResource(R.mipmap.nv_bom_out);
                    break;
            }
        }
    }
    //点击事件
    @Override
    public void onClick(View v) {
        // The tap is handled only when CommonUtil.isFastDoubleClick returns false; otherwise it is
        // dropped.
        if(!CommonUtil.isFastDoubleClick()){
            // The tag is the slot entity set in initChildView. Only the twelve row layouts get
            // this listener, so the cast holds.
            GSBoxStatusEntity entity=(GSBoxStatusEntity)v.getTag();
            Log.i("wx",">>onClick>>"+entity.getSn());
            clickAction(entity);
        }
    }
    private void initOnClick(){
        // The loop variable is final so each anonymous long-click listener captures its own slot
        // entity.
        for (final GSBoxStatusEntity entity:multiesEntityList){
            LinearLayout ll=entity.getLl_item();
            ll.setOnClickListener(this);
            //长按事件
            ll.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onReservingListener!=null){
                        onReservingListener.onLongReserving(entity);
                    }
                    // Returning false leaves the long press unconsumed, so Android also delivers
                    // the normal click when the finger lifts.
                    return false;
                }
            });
        }
    }
    private void clickAction(GSBoxStatusEntity entity){
        Log.i("wx",">>lockMode>>"+lockMode);
        // Outside lock mode only status "1" slots toggle. A tap on any other status leaves the
        // images alone but still reports the full list. Example: an unselected status-1 slot with
        // box id 4 switches to entry 4 of imageSelectID and the selected icon; a second tap
        // restores entry 4 of imageDefaultID and the status-1 image.
        if (!lockMode){
            Log.i("wx",">>entity.getStatus()>>"+entity.getStatus());
            if (Integer.valueOf(entity.getStatus()) == 1){
                if (entity.isSelect()){
                    entity.getIv_item_point().setImageResource(imageDefaultID.get(entity.getBoxId()));
                    entity.getIv_item().setImageResource(R.mipmap.nv_kequchu);
                    entity.setSelect(false);
                }else{
                    entity.getIv_item_point().setImageResource(imageSelectID.get(entity.getBoxId()));
                    entity.getIv_item().setImageResource(R.mipmap.icon_select);
                    entity.setSelect(true);
                }
            }
            // The callback receives the internal list itself, so the listener sees each slot's
            // current selection and status.
            if (onReservingListener!=null){
                onReservingListener.onReserving(multiesEntityList);
            }
        }else{
            //--点击事件——====》===标记点击钢瓶
            if (onItemClickListener!=null){
                // In lock mode selection state is untouched and only the tapped entity is handed
                // on.
                onItemClickListener.onItemClickListener(entity);
            }
        }
    }

    public void setOnReservingListener(OnReservingListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onReserving gets the whole twelve-slot list after each tap outside lock mode and after
     * setData outside lock mode. onLongReserving gets the long-pressed slot in either mode.
     */
    public interface OnReservingListener{
        public void onReserving(ArrayList<GSBoxStatusEntity> entity);
        public void onLongReserving(GSBoxStatusEntity entity);
    }
    public interface OnItemClickListener{
        public void onItemClickListener(GSBoxStatusEntity entity);
    }
}
