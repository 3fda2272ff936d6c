/*
 * Renders a header row of up to six sortable columns, each with an arrow image, and turns taps on
 * them into sort-direction callbacks. The constructor inflates the row into an inner vertical
 * container, looks up the arrow views and registers this view as the click handler for the six
 * column containers. A tap goes through onClick to that column's update method. The update method
 * flips the column's parity counter, draws its arrow and resets every other column's counter and
 * arrow to the default, so after a tap only the tapped column shows a direction. The host can also
 * draw arrows without touching counters, through initSelectType or the select...UpDownUI methods,
 * and can read or seed four of the counters through the getters and setters.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

public class ListBoxOrderMiddleSelectLay extends LinearLayout implements View.OnClickListener{

    private LinearLayout contentLay;
    private Context context;
    private LayoutInflater inflater;
    /**排序类型*/
    private int orderUpDownId = 1;
    /**
     * Per-column tap counters, read only by parity: even means the next tap reports true and draws
     * the down arrow, odd means false and the top arrow. orderUpDownId above starts at 1, so the
     * very first tap on the order column reports false, while these start at 0 and report true.
     */
    private int shouyiUpdownId = 0;
    private int singleOrderUpdownId = 0;
    private int singleShouyiUpdownId = 0;
    private int backMoneyUpdownId = 0;
    private int sellBoxId = 0;
    /**数据类型*/
    private TextView tv_dataType;
    private ImageView iv_orderSelect;
    private ImageView iv_shouyiSelect;
    private ImageView iv_singleBoxOrderSelect;
    private ImageView iv_singleBoxShouyiSelect;
    /**
     * The two containers are kept as fields because initSelectType shows or hides them, which
     * makes these two columns optional.
     */
    private LinearLayout ll_backMoneySelect;
    private ImageView iv_backMoneySelect;
    private LinearLayout ll_sellBoxSelect;
    private ImageView iv_sellBoxSelect;
    /**
     * While this is null, a tap changes nothing at all, neither counters nor arrows, because
     * onClick calls the update methods only inside the null check.
     */
    private OnSelectTypeListener onSelectTypeListener;



    /**
     * The context and inflater are stored before init because initParentLay and initView both use
     * them.
     */
    public ListBoxOrderMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        initView();
    }

    /**
     * Wrapper that fills the parent and centers the inflated row vertically; the inflated row is
     * its only child.
     */
    private LinearLayout initParentLay(){
        LinearLayout layout = new LinearLayout(context);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * 初始化ui
     */
    private void initView(){
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied; contentLay gives it default params when it is added.
        View itemLay = inflater.inflate(R.layout.layout_box_middle_select, null);
        contentLay.addView(itemLay);
        // findViewById on this only reaches children that are already attached, so the addView
        // above must run before these lookups.
        tv_dataType = (TextView) findViewById(R.id.tv_dataType);
        iv_orderSelect = (ImageView) findViewById(R.id.iv_orderSelect);
        iv_shouyiSelect = (ImageView) findViewById(R.id.iv_shouyiSelect);
        iv_singleBoxOrderSelect = (ImageView) findViewById(R.id.iv_singleBoxOrderSelect);
        iv_singleBoxShouyiSelect = (ImageView) findViewById(R.id.iv_singleBoxShouyiSelect);
        iv_backMoneySelect = (ImageView) findViewById(R.id.iv_backMoneySelect);
        iv_sellBoxSelect = (ImageView) findViewById(R.id.iv_sellBoxSelect);
        ll_backMoneySelect = (LinearLayout) findViewById(R.id.ll_backMoneySelect);
        ll_sellBoxSelect = (LinearLayout) findViewById(R.id.ll_sellBoxSelect);

        // Only the column containers get listeners, and their ids are exactly the cases onClick
        // switches on.
        itemLay.findViewById(R.id.ll_orderSelect).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_shouyiSelect).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_singleBoxOrderSelect).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_singleBoxShouyiSelect).setOnClickListener(this);
        ll_backMoneySelect.setOnClickListener(this);
        ll_sellBoxSelect.setOnClickListener(this);
    }

    /**
     * 设置数据类型
     * @param typeName
     */
    public void setTypeData(String typeName){
        tv_dataType.setText(typeName);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden label gives its space to the rest of the row.
     */
    public void setTypeData(String typeName, boolean isVisiable){
        tv_dataType.setText(typeName);
        if(isVisiable){
            tv_dataType.setVisibility(VISIBLE);
        }else {
            tv_dataType.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Each case passes on the direction its update method has just drawn: true with the down
        // arrow, false with the top arrow.
        switch (view.getId()){
            case R.id.ll_orderSelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectOrder(updateTotleOrder());
                }
                break;
            case R.id.ll_shouyiSelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectShouyi(updateTotleShouyi());
                }
                break;
            case R.id.ll_singleBoxOrderSelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectSingleOrder(updateSingleOrder());
                }
                break;
            case R.id.ll_singleBoxShouyiSelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectSingleShouyi(updateSingleShouyi());
                }
                break;
            case R.id.ll_backMoneySelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectBackMoney(updateBackMoney());
                }
                break;
            case R.id.ll_sellBoxSelect:
                if(onSelectTypeListener != null){
                    onSelectTypeListener.onSelectSellBox(updateSellBox());
                }
                break;
        }

    }

    /**
     * 初始化排序箭头
     * @param gsSelectMidType
     */
    public void initSelectType(GSSelectMidType gsSelectMidType, boolean isShowBackMoney, boolean isShowSellBox){
        // The arrow codes map 0 to default, 1 to down and 2 to top; any other value leaves that
        // arrow as it was. Counters are not changed here, so the next tap's direction still
        // follows the old parity and not the arrow drawn now.
        ll_backMoneySelect.setVisibility(isShowBackMoney?VISIBLE:GONE);
        ll_sellBoxSelect.setVisibility(isShowSellBox?VISIBLE:GONE);
        switch (gsSelectMidType.getOrderNumUpDown()){
            case 0:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getShouYiUpDown()){
            case 0:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSingleBoxOrderUpDown()){
            case 0:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSingleBoxShouyiUpDown()){
            case 0:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getBackMoneyUpDown()){
            case 0:
                iv_backMoneySelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_backMoneySelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_backMoneySelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSellBoxNumUpDown()){
            case 0:
                iv_sellBoxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_sellBoxSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_sellBoxSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }

    }


    /**
     * 设置上下箭头
     * @param type
     * @param iv
     */
    public void imageUpDown(int type,ImageView iv){
        // Any type other than 1 or 2, including 0, falls back to the default arrow. The update and
        // select methods pass only 1 or 2.
        if(type == 1){
            iv.setImageResource(R.mipmap.icon_arrow_rank_down);
        }else if(type == 2){
            iv.setImageResource(R.mipmap.icon_arrow_rank_top);
        }else {
            iv.setImageResource(R.mipmap.icon_arrow_rank_default);
        }

    }

    /**
     * 重置排序状态
     */
    private void setDafultValueTotleOrder(){
        // Resetting to 0 (even) makes the next tap on this column report true. This also applies
        // to the order column, whose counter starts at 1.
        orderUpDownId = 0;
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultValueTotleShouyi(){
        shouyiUpdownId = 0;
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultValueSingleOrder(){
        singleOrderUpdownId = 0;
        iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultSingleShouyi(){
        singleShouyiUpdownId = 0;
        iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultBackMoney(){
        backMoneyUpdownId = 0;
        iv_backMoneySelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private void setDefaultSellBox(){
        sellBoxId = 0;
        iv_sellBoxSelect.setImageResource(R.mipmap.icon_arrow_rank_default);

    }

    private boolean updateTotleOrder(){
        // The counter is read before it is incremented, so the returned value matches the arrow
        // drawn. Trace from the initial 1: 1%2 is 1, so false, top arrow, counter 2; the next tap
        // gives 2%2 = 0, so true, down arrow, counter 3. At Integer.MAX_VALUE (odd) the increment
        // wraps to Integer.MIN_VALUE (even), so the alternation continues.
        boolean upDown = ((orderUpDownId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_orderSelect);
        orderUpDownId++;
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
        return upDown;
    }

    private boolean updateTotleShouyi(){
        // Same toggle for the shouyi column. It resets the order counter to 0, so a later tap on
        // order starts with true.
        boolean upDown = ((shouyiUpdownId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_shouyiSelect);
        shouyiUpdownId++;
        setDafultValueTotleOrder();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
        return upDown;
    }

    private boolean updateSingleOrder(){
        // Same toggle for the single-box order column, resetting the other five columns.
        boolean upDown = ((singleOrderUpdownId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_singleBoxOrderSelect);
        singleOrderUpdownId++;
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
        return upDown;
    }

    private boolean updateSingleShouyi(){
        // Same toggle for the single-box shouyi column, resetting the other five columns.
        boolean upDown = ((singleShouyiUpdownId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_singleBoxShouyiSelect);
        singleShouyiUpdownId++;
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultBackMoney();
        setDefaultSellBox();
        return upDown;
    }

    private boolean updateBackMoney(){
        // Same toggle for the back-money column; its counter is reset only by the other update and
        // select methods, since it has no setter.
        boolean upDown = ((backMoneyUpdownId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_backMoneySelect);
        backMoneyUpdownId++;
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultSellBox();
        return upDown;
    }

    private boolean updateSellBox(){
        // Same toggle for the sell-box column; like back money, its counter has no getter or
        // setter.
        boolean upDown = ((sellBoxId%2 == 0)?true:false);
        imageUpDown((upDown)?1:2,iv_sellBoxSelect);
        sellBoxId++;
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        return upDown;
    }


    /**
     * 设置监听
     * @param onSelectTypeListener
     */
    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        // Passing null turns taps into no-ops, as onClick checks for null before doing anything.
        this.onSelectTypeListener = onSelectTypeListener;
    }

    /**
     * 设置当前选中项的排序箭头
     * @param type
     */
    public void selectOrderUpDownUI(boolean type){
        // Draws the given direction on this column and resets the other five. This column's own
        // counter is left unchanged, so the next tap alternates from that counter and not from the
        // arrow shown. setOrderUpDownId can align the two: an odd value makes the next tap report
        // false.
        imageUpDown((type)?1:2,iv_orderSelect);
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
    }

    public void selectShouyiUpDownUI(boolean type){
        imageUpDown((type)?1:2,iv_shouyiSelect);
        setDafultValueTotleOrder();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
    }

    public void selectSingOrderUpDownUI(boolean type){
        imageUpDown((type)?1:2,iv_singleBoxOrderSelect);
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
        setDefaultSellBox();
    }

    public void selectSingleShouyiUpDownUI(boolean type){
        imageUpDown((type)?1:2,iv_singleBoxShouyiSelect);
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultBackMoney();
        setDefaultSellBox();
    }

    /**
     * Back money and sell box have no counter setter, so after these calls the column's counter
     * keeps whatever earlier taps or resets left in it.
     */
    public void selectBackMoneyUpDownUI(boolean type){
        imageUpDown((type)?1:2,iv_backMoneySelect);
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultSellBox();
    }

    public void selectSellBoxUpDownUI(boolean type){
        imageUpDown((type)?1:2,iv_sellBoxSelect);
        setDafultValueTotleOrder();
        setDefaultValueTotleShouyi();
        setDefaultValueSingleOrder();
        setDefaultSingleShouyi();
        setDefaultBackMoney();
    }

    /**
     * Each callback receives the value returned by the matching update method: true when the down
     * arrow was drawn, false for the top arrow.
     */
    public interface OnSelectTypeListener{
        void onSelectOrder(boolean type);
        void onSelectShouyi(boolean type);
        void onSelectSingleOrder(boolean type);
        void onSelectSingleShouyi(boolean type);
        void onSelectBackMoney(boolean type);
        void onSelectSellBox(boolean type);
    }

    /**
     * Getters and setters exist for four counters only: order, shouyi, single order and single
     * shouyi. Setting an even value makes the next tap on that column report true; an odd value
     * makes it report false.
     */
    public int getOrderUpDownId() {
        return orderUpDownId;
    }

    public void setOrderUpDownId(int orderUpDownId) {
        this.orderUpDownId = orderUpDownId;
    }

    public int getShouyiUpdownId() {
        return shouyiUpdownId;
    }

    public void setShouyiUpdownId(int shouyiUpdownId) {
        this.shouyiUpdownId = shouyiUpdownId;
    }

    public int getSingleOrderUpdownId() {
        return singleOrderUpdownId;
    }

    public void setSingleOrderUpdownId(int singleOrderUpdownId) {
        this.singleOrderUpdownId = singleOrderUpdownId;
    }

    public int getSingleShouyiUpdownId() {
        return singleShouyiUpdownId;
    }

    public void setSingleShouyiUpdownId(int singleShouyiUpdownId) {
        this.singleShouyiUpdownId = singleShouyiUpdownId;
    }
}
