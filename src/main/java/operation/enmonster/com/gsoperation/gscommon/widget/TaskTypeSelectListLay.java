/*
 * Shows groups of selectable tags, each with a name and its options in rows of four, and keeps a
 * map from group id to selected option ids. setData copies the parser entities into a
 * GsTaskSelectEntity tree, builds the views and then calls initData. initData applies a prior
 * selection map, or selects each group's blank-code default option. Each child entity keeps a
 * reference to its TextView, so a click restyles the tags in place. After a click, the map is
 * rebuilt and both listeners are notified. A group is either single-select, where exactly one tag
 * stays on, or multiple-select, where the default option and the coded options exclude each other.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsTaskSelectParserEntity;

public class TaskTypeSelectListLay extends LinearLayout {
    private Context                         context;
    private LayoutInflater                  inflater;
    private LinearLayout                    topLay;
    /**
     * The model built by copyDataToList; the children's select flags are the only selection state,
     * and every view and map is derived from them.
     */
    private List<GsTaskSelectEntity> taskParentItemEntityList;
    /**
     * Group id to selected non-blank child ids. It holds the map passed to setData until the first
     * click, when setSelectMap replaces it, so a group with only its default selected has no key.
     */
    private Map<String,List<String>> selectMap;
    /**
     * Tags per row; getParentItem's row count and getItem's index math both use it, while getItem
     * fills four fixed TextViews through switch cases 0 to 3.
     */
    private int initItemSize=4;
    private OnItemClickListener onItemClickListener;
    private  OnSelectResultListener onSelectResultListener;

    public TaskTypeSelectListLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        topLay=initParentLay();
        addView(topLay);
    }
    /**
     * A null or empty list hides the whole view and returns before the model, map or views are
     * touched.
     */
    public void setData(List<GsTaskSelectParserEntity> parserEntityList, Map<String,List<String>> selectMap){
        if(parserEntityList==null||parserEntityList.size()<=0){
            setVisibility(View.GONE);
            return;
        }
        // The model must exist before the views are built, and initData runs after them, because
        // setItemViewData restyles through the TextViews that setViewData attaches to each entity.
        copyDataToList(parserEntityList);
        this.selectMap=selectMap;
        setVisibility(View.VISIBLE);
        topLay.removeAllViews();
        for (int i=0;i<taskParentItemEntityList.size();i++){
            topLay.addView(getParentItem(i));
        }
        initData(selectMap);

    }

    /**
     * Replaces the model with new entities. Children are set only when the parser item has a
     * non-empty child list, and getCode must be non-null for each child because it is trimmed.
     */
    private void copyDataToList(List<GsTaskSelectParserEntity> parserEntityList) {
        taskParentItemEntityList=new ArrayList<GsTaskSelectEntity>();
        for (GsTaskSelectParserEntity item : parserEntityList) {
            GsTaskSelectEntity parentItem=new GsTaskSelectEntity();

            parentItem.setId(item.getCode());
            parentItem.setIsMultiple(item.getIsMultiple());
            parentItem.setTaskSelectTypeName(item.getName());
            List<GsTaskSelectParserEntity> childList=item.getChildren();
            if(childList!=null&&childList.size()>0){
                List<GsTaskSelectEntity> childUseList=new ArrayList<GsTaskSelectEntity>();
                for (GsTaskSelectParserEntity childItem : childList) {
                    GsTaskSelectEntity child=new GsTaskSelectEntity();
                    child.setId(childItem.getCode());
                    child.setTaskSelectTypeName(childItem.getName());
                    // The initial select flag comes from the parser item; initData can add more
                    // selections afterwards.
                    child.setSelect(childItem.isSelect());
                    // an empty code marks the default option of the group (type 1)
                    if(CheckUtil.isEmpty(childItem.getCode().trim())){
                        child.setSelectType(1);
                    }else{
                        child.setSelectType(2);
                    }
                    childUseList.add(child);
                }
                parentItem.setChildren(childUseList);
            }

            taskParentItemEntityList.add(parentItem);
        }
    }

    private LinearLayout initParentLay(){
        LinearLayout layout=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }


    /**
     * The row count is the ceiling of children divided by four: 10 children give 10/4 = 2 with
     * remainder 2, so 3 rows.
     */
    private View getParentItem(final int position){
        View  itemLay       = inflater.inflate(R.layout.item_parent_task_select,null);
        LinearLayout itemParent     = itemLay.findViewById(R.id.itemParent);
        TextView tv_typeName        = itemLay.findViewById(R.id.tv_typeName);
        GsTaskSelectEntity reasonEntity    = taskParentItemEntityList.get(position);
        tv_typeName.setText(reasonEntity.getTaskSelectTypeName());
        final List<GsTaskSelectEntity> childList          = reasonEntity.getChildren();
        if(childList!=null&&childList.size()>0){
            int  itemNum   = childList.size()/initItemSize;
            if(childList.size()%initItemSize>0){
                itemNum    = itemNum+1;
            }
            for (int i=0;i<itemNum;i++){
                itemParent.addView(getItem(childList,i,position,reasonEntity.isMultiple()));
            }
        }
        return itemLay;
    }

    /**
     * position is the row index and tagNo = 4 * row + i. For row 2 of 10 children, tags 8 and 9
     * land in tv_one and tv_two, and i = 1 is the last tag, so tv_three and tv_four become
     * INVISIBLE, not GONE. They keep their width, so the columns stay aligned.
     */
    private View getItem(final List<GsTaskSelectEntity> childList, final  int position, final int parentPosition, final boolean isMultiple){
        View itemLay    = inflater.inflate(R.layout.item_task_tag,null);
        TextView tv_one     = itemLay.findViewById(R.id.tv_one);
        final TextView tv_two     = itemLay.findViewById(R.id.tv_two);
        final TextView tv_three   = itemLay.findViewById(R.id.tv_three);
        final TextView tv_four    = itemLay.findViewById(R.id.tv_four);
        for (int i=0;i<initItemSize;i++){
                final int tagNo=initItemSize*position+i;
                if(tagNo< childList.size()){
                    final GsTaskSelectEntity item=childList.get(tagNo);
                    switch (i){
                        case 0:
                            if(tagNo== childList.size()-1){
                                tv_two.setVisibility(View.INVISIBLE);
                                tv_three.setVisibility(View.INVISIBLE);
                                tv_four.setVisibility(View.INVISIBLE);
                            }
                            setViewData(childList,tv_one,item,parentPosition,isMultiple);
                            break;
                        case 1:
                            if(tagNo== childList.size()-1){
                                tv_two.setVisibility(View.VISIBLE);
                                tv_three.setVisibility(View.INVISIBLE);
                                tv_four.setVisibility(View.INVISIBLE);
                            }
                            setViewData(childList,tv_two,item,parentPosition,isMultiple);
                            break;
                        case 2:
                            if(tagNo== childList.size()-1){
                                tv_two.setVisibility(View.VISIBLE);
                                tv_three.setVisibility(View.VISIBLE);
                                tv_four.setVisibility(View.INVISIBLE);
                            }
                            setViewData(childList,tv_three,item,parentPosition,isMultiple);
                            break;
                        case 3:
                            // Reaching slot 3 means the row is full, so all four slots are shown.
                            tv_two.setVisibility(View.VISIBLE);
                            tv_three.setVisibility(View.VISIBLE);
                            tv_four.setVisibility(View.VISIBLE);
                            setViewData(childList,tv_four,item,parentPosition,isMultiple);
                            break;
                    }
            }

        }
        return itemLay;
    }

    /**
     * The entity is stored as the view's tag, and the view on the entity, so later state changes
     * can restyle this tag directly. The listener captures this group's childList and its
     * isMultiple flag.
     */
    private void setViewData(final List<GsTaskSelectEntity> childList, TextView tv, final GsTaskSelectEntity tagEntity, final int parentPosition, final boolean isMultiple){
        tv.setText(tagEntity.getShowContent());
        tv.setBackgroundResource(tagEntity.isSelect()?R.drawable.bg_white_stroke_29c1c2_radius_3:R.drawable.bg_white_stroke_dddddd_radius_3);
        tv.setTextColor(tagEntity.isSelect()?getResources().getColor(R.color.color_29c1c2):getResources().getColor(R.color.color_666666));
        tv.setTag(tagEntity);
        tagEntity.setTagText(tv);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GsTaskSelectEntity item=(GsTaskSelectEntity)view.getTag();
                // The state is updated before setSelectMap so that the rebuilt map and the
                // callbacks see the new selection.
                updateViewStatus(childList,item,isMultiple);
                if(item!=null){
                    setSelectMap();
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClickListener(item);
                    }
                    if(onSelectResultListener!=null){
                        onSelectResultListener.onSelectResultListener(selectMap,taskParentItemEntityList);
                    }
                }
            }
        });

    }

    /**
     * Rebuilt from scratch on every click. Blank-id children are left out: a group "A" with only
     * "" selected gets no key, and after "x" is also chosen it maps to [x].
     */
    private void setSelectMap() {
        selectMap=null;
        selectMap=new HashMap<String,List<String>>();
        List<String> keyList;
        for (GsTaskSelectEntity parentItem : taskParentItemEntityList) {
            keyList=new ArrayList<String>();
            for (GsTaskSelectEntity childItem : parentItem.getChildren()) {
                if(childItem.isSelect()&&!CheckUtil.isEmpty(childItem.getId().trim())){
                    keyList.add(childItem.getId());
                }
            }
            if(keyList.size()>0){
                selectMap.put(parentItem.getId(),keyList);
            }
        }

    }

    /**
     * Restyles only; an entity whose TextView has not been bound yet is skipped.
     */
    private void setItemViewData(GsTaskSelectEntity tagEntity){
        TextView tv_item=tagEntity.getTagText();
        if(tv_item!=null){
            tv_item.setBackgroundResource(tagEntity.isSelect()?R.drawable.bg_white_stroke_29c1c2_radius_3:R.drawable.bg_white_stroke_dddddd_radius_3);
            tv_item.setTextColor(tagEntity.isSelect()?getResources().getColor(R.color.color_29c1c2):getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * In multiple mode a default tag (type 1) resets the group to the default alone. A coded tag
     * (type 2) is deselected only if it is on and at least one other tag is on. Otherwise it is
     * switched on and the default is cleared. With only "x" selected, clicking "x" leaves it on,
     * so a group never ends up empty. Other select types do nothing.
     */
    private void updateViewStatus(final List<GsTaskSelectEntity> childList,final GsTaskSelectEntity tagEntity,final boolean isMultiple){
        if(isMultiple){
            switch (tagEntity.getSelectType()){
                case 1:
                    resetParentSelect(childList);
                    break;
                case 2:
                    int selectNum=getSelectNum(childList);
                    boolean isSelect=tagEntity.isSelect();
                    if(isSelect&&selectNum>1){
                        tagEntity.setSelect(false);
                        setItemViewData(tagEntity);
                    }else{
                        // This keeps the last selected child in list order, and clears it only
                        // when it is the default option.
                        GsTaskSelectEntity selected=null;
                        for (GsTaskSelectEntity item : childList) {
                            if(item.isSelect()){
                                selected=item;
                            }
                        }
                        if(selected!=null&&selected.getSelectType()==1){
                            selected.setSelect(false);
                            setItemViewData(selected);
                        }
                        tagEntity.setSelect(true);
                        setItemViewData(tagEntity);
                    }

                    break;

            }
        }else{
            singleSelect(childList,tagEntity);
        }
    }

    private int getSelectNum(List<GsTaskSelectEntity> childList) {
        int selectNum=0;
        for (GsTaskSelectEntity item : childList) {
            if(item.isSelect()){
                selectNum++;
            }
        }
        return selectNum;
    }

    /**
     * Clicking the tag that is already on does nothing; otherwise only this tag stays on and every
     * tag in the group is restyled.
     */
    private void singleSelect(List<GsTaskSelectEntity> childList,GsTaskSelectEntity tagEntity){
        if(!tagEntity.isSelect()){
            tagEntity.setSelect(true);
            for (GsTaskSelectEntity item : childList) {
                if(item==tagEntity){
                    item.setSelect(true);
                }else{
                    item.setSelect(false);
                }
                setItemViewData(item);
            }
        }
    }
    /**
     * Reapplies styles to every child from its select flag without changing any flags.
     */
    private void upDataViewStatus(List<GsTaskSelectEntity> selectEntityList){
        for (GsTaskSelectEntity item : selectEntityList) {
            for (GsTaskSelectEntity child : item.getChildren()) {
                setItemViewData(child);
            }
        }
    }

    /**
     * Needs a model, so setData must have run first. For each group whose id is a key, the listed
     * ids select the matching children, and the group's own select flag marks that it matched.
     * Blank and unknown ids are skipped. A group that matched nothing, or every group when the map
     * is null or empty, gets its default selected. Flags already set are never cleared here.
     */
    public void initData(Map<String,List<String>> map){
        if(map!=null&&!map.isEmpty()){
            for (int j=0;j<taskParentItemEntityList.size();j++){
                GsTaskSelectEntity item=taskParentItemEntityList.get(j);
                for (String key : map.keySet()) {
                    if(key.equals(item.getId())){
                        if(item.getChildren()!=null&&item.getChildren().size()>0){
                            List<String> keyList=map.get(key);
                            // A null list is treated as empty, so the group matches nothing and
                            // falls through to its default.
                            if(keyList==null||keyList.size()==0){
                                keyList=new ArrayList<String>();
                            }
                            if(keyList.size()>0){
                                for (String child : keyList) {
                                    for (int i=0;i<item.getChildren().size();i++){
                                        GsTaskSelectEntity childItem=item.getChildren().get(i);
                                        if(CheckUtil.isEmpty(child.trim())){
                                            continue;
                                        }
                                        if(child.equals(childItem.getId())){
                                            childItem.setSelect(true);
                                            item.setSelect(true);
                                            // Only the first child with this id is selected.
                                            break;
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
                if(!item.isSelect()){
                    setDeafultSelect(item);
                }
            }
        }else{
            for (int j=0;j<taskParentItemEntityList.size();j++){
                GsTaskSelectEntity item=taskParentItemEntityList.get(j);
                setDeafultSelect(item);
            }
        }
        upDataViewStatus(taskParentItemEntityList);

    }

    /**
     * Selects only the first blank-id child; the other children keep their flags.
     */
    private void setDeafultSelect(GsTaskSelectEntity item) {
        for (GsTaskSelectEntity child : item.getChildren()) {
            if(CheckUtil.isEmpty(child.getId().trim())){
                child.setSelect(true);
                break;
            }
        }
    }

    /**
     * Turns on every default option and turns off every coded option in the group, restyling each.
     */
    private void resetParentSelect(List<GsTaskSelectEntity> childList){
        for (GsTaskSelectEntity item : childList) {
            if(item.getSelectType()==1){
                item.setSelect(true);
            }else{
                item.setSelect(false);
            }
            setItemViewData(item);
        }
    }

    /**
     * 重置
     */
    public void reset(){
        // Every group returns to its blank-id defaults. Keys already in selectMap are kept and now
        // map to a list holding one empty string, not removed. Neither listener is called.
        if(taskParentItemEntityList!=null&&taskParentItemEntityList.size()>0){
            for (int j=0;j<taskParentItemEntityList.size();j++){
                GsTaskSelectEntity item=taskParentItemEntityList.get(j);
                for (GsTaskSelectEntity child : item.getChildren()) {
                    if(CheckUtil.isEmpty(child.getId().trim())){
                        child.setSelect(true);
                    }else{
                        child.setSelect(false);
                    }
                }
            }
            if(selectMap!=null){
                for (String key : selectMap.keySet()) {
                    List<String> newList=new ArrayList<>();
                    newList.add("");
                    selectMap.put(key,newList);

                }
            }
            upDataViewStatus(taskParentItemEntityList);
        }
    }
    /**
     * Called with the clicked entity after its group's state and selectMap have been updated.
     */
    public interface OnItemClickListener{
        void onItemClickListener(GsTaskSelectEntity entity);
    }

    /**
     * Receives the rebuilt map and the live model list, not copies.
     */
    public interface OnSelectResultListener{
        void onSelectResultListener(Map<String,List<String>> selectMap,List<GsTaskSelectEntity>  taskParentItemEntityList);
    }

    /**
     *  获取选择Map
     * @return
     */
    public Map<String, List<String>> getSelectMap() {

        // Returns the field itself. It is null until setData passes a map or a click rebuilds it.
        return selectMap;

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
