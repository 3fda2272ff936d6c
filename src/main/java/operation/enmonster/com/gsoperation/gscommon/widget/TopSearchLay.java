/*
 * A search bar header: it inflates layout_search, shows either the current query in dark text or a
 * placeholder hint in grey, and forwards taps on the whole search row to a listener set from
 * outside.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class TopSearchLay extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout  contentLay;
    private TextView      tv_search;
    private OnClickListener onClickSearchListener;

    public TopSearchLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay=initParentLay();
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay(){
        LinearLayout layout=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void initView(){
        View itemLay=inflater.inflate(R.layout.layout_search,null);
        tv_search=itemLay.findViewById(R.id.tv_search);
        contentLay.addView(itemLay);
        LinearLayout ll_search=itemLay.findViewById(R.id.ll_search);
        // The listener field is read at tap time, so it may be set after construction, and a tap
        // with no listener is ignored.
        ll_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickSearchListener!=null){
                    onClickSearchListener.onClick(view);
                }
            }
        });

    }

    /**
     * Text that CheckUtil.isEmpty rejects falls back to the placeholder string and the grey color.
     */
    public void setSearchText(String searchText){
        if(!CheckUtil.isEmpty(searchText)){
            tv_search.setText(searchText);
            tv_search.setTextColor(getResources().getColor(R.color.color_333333));
        }else{
            tv_search.setText(getResources().getString(R.string.txt_searchShop));
            tv_search.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Reads back whatever the TextView shows, so after the placeholder was set this returns the
     * placeholder string, not an empty one.
     */
    public String getSearchText(){
        String searchText   = "";
        if(!tv_search.getText().toString().equals("")){
            searchText  = tv_search.getText().toString();
        }
        return searchText;
    }

    public void setOnClickSearchListener(OnClickListener listener){
        this.onClickSearchListener=listener;
    }
}
