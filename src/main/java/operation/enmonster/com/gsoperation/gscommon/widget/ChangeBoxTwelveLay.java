/*
 * Shows a twelve-cell box grid from R.layout.layout_twelve_box and highlights the cells whose
 * entries are selected. The constructor builds a vertical wrapper, attaches it and inflates the
 * grid into it. It then looks up each cell image and its marker image and stores them in two lists
 * in the same order, so index i in both lists refers to the same cell. setBoxShowUIControl uses
 * each selected entry's box ID as that index, changing the cell image and revealing its marker.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSBoxStatusEntity;

/**
 * 12格子拖动流程
 */
public class ChangeBoxTwelveLay extends LinearLayout {
    /**
     * Index-aligned with ivPointList: position 0 holds the first cell and position 11 the twelfth.
     * The lists are filled once, in initboxView, and never cleared.
     */
    private List<ImageView> ivList = new ArrayList<ImageView>();
    private List<ImageView> ivPointList = new ArrayList<ImageView>();
    private ImageView iv_point_one;//一号拖动点顶点
    private ImageView iv_one;//一号拖动点
    private ImageView iv_point_two;//二号拖动点顶点
    private ImageView iv_two;//二号拖动点
    private ImageView iv_point_three;//三号拖动点顶点
    private ImageView iv_three;//三号拖动点
    private ImageView iv_point_four;//四号拖动点顶点
    private ImageView iv_four;//四号拖动点
    private ImageView iv_point_five;//五号拖动点顶点
    private ImageView iv_five;//五号拖动点
    private ImageView iv_point_six;//六号拖动点顶点
    private ImageView iv_six;//六号拖动点
    private ImageView iv_point_seven;//七号拖动点顶点
    private ImageView iv_seven;//七号拖动点
    private ImageView iv_point_eight;//八号拖动点顶点
    private ImageView iv_eight;//八号拖动点
    private ImageView iv_point_nine;//九号拖动点顶点
    private ImageView iv_nine;//九号拖动点
    private ImageView iv_point_ten;//十号拖动点顶点
    private ImageView iv_ten;//十号拖动点
    private ImageView iv_point_eleven;//十一号拖动点顶点
    private ImageView iv_eleven;//十一号拖动点
    private ImageView iv_point_twelve;//十二号拖动点顶点
    private ImageView iv_twelve;//十二号拖动点

    private Context context;
    private LinearLayout contentLay;//内容基础布局
    private View.OnClickListener onClickSearchListener;// 点击某个条目
    private LayoutInflater inflater;

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public ChangeBoxTwelveLay(Context context,AttributeSet attrs) {
        // This is the only constructor, so the view can only be built with an AttributeSet, as XML
        // inflation does. context and inflater are stored first because init and its helpers use
        // both.
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }


    /**
     * 初始化布局
     */
    private void init() {
        setOrientation(VERTICAL);
        contentLay = initParentLay();
        // The wrapper is attached before the grid is inflated into it, so the findViewById calls
        // in initChildView, which search this view's subtree, can reach the grid's children.
        addView(contentLay);
        initView();
    }

    /**
     * 初始化最外层布局
     */
    private LinearLayout initParentLay() {
        LinearLayout topIch = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topIch.setLayoutParams(param);
        topIch.setOrientation(VERTICAL);
        return topIch;
    }

    //生成子页面
    private void initView() {
        // Inflated with a null root, so the grid gets default layout params when it is added to
        // the wrapper. The layout must contain every iv_ and iv_point_ ID looked up below.
        View itemLay = inflater.inflate(R.layout.layout_twelve_box, null);
        contentLay.addView(itemLay);
        initChildView();
    }

    //对子view进行初始化
    private void initChildView(){
        iv_point_one = (ImageView) findViewById(R.id.iv_point_one);
        iv_one = (ImageView) findViewById(R.id.iv_one);

        iv_point_two = (ImageView) findViewById(R.id.iv_point_two);
        iv_two = (ImageView) findViewById(R.id.iv_two);

        iv_point_three = (ImageView) findViewById(R.id.iv_point_three);
        iv_three = (ImageView) findViewById(R.id.iv_three);

        iv_point_four = (ImageView) findViewById(R.id.iv_point_four);
        iv_four = (ImageView) findViewById(R.id.iv_four);

        iv_point_five = (ImageView) findViewById(R.id.iv_point_five);
        iv_five = (ImageView) findViewById(R.id.iv_five);

        iv_point_six = (ImageView) findViewById(R.id.iv_point_six);
        iv_six = (ImageView) findViewById(R.id.iv_six);

        iv_point_seven = (ImageView) findViewById(R.id.iv_point_seven);
        iv_seven = (ImageView) findViewById(R.id.iv_seven);

        iv_point_eight = (ImageView) findViewById(R.id.iv_point_eight);
        iv_eight = (ImageView) findViewById(R.id.iv_eight);

        iv_point_nine = (ImageView) findViewById(R.id.iv_point_nine);
        iv_nine = (ImageView) findViewById(R.id.iv_nine);

        iv_point_ten = (ImageView) findViewById(R.id.iv_point_ten);
        iv_ten = (ImageView) findViewById(R.id.iv_ten);

        iv_point_eleven = (ImageView) findViewById(R.id.iv_point_eleven);
        iv_eleven = (ImageView) findViewById(R.id.iv_eleven);

        iv_point_twelve = (ImageView) findViewById(R.id.iv_point_twelve);
        iv_twelve = (ImageView) findViewById(R.id.iv_twelve);
        initboxView();
    }

    //初始化集合
    private void  initboxView(){
        // The add order fixes which cell each box ID maps to: ID 0 is iv_one and ID 11 is
        // iv_twelve.
        ivList.add(iv_one);
        ivList.add(iv_two);
        ivList.add(iv_three);
        ivList.add(iv_four);
        ivList.add(iv_five);
        ivList.add(iv_six);
        ivList.add(iv_seven);
        ivList.add(iv_eight);
        ivList.add(iv_nine);
        ivList.add(iv_ten);
        ivList.add(iv_eleven);
        ivList.add(iv_twelve);

        // Must follow the same order as ivList, otherwise a box ID would change one cell's image
        // but show another cell's marker.
        ivPointList.add(iv_point_one);
        ivPointList.add(iv_point_two);
        ivPointList.add(iv_point_three);
        ivPointList.add(iv_point_four);
        ivPointList.add(iv_point_five);
        ivPointList.add(iv_point_six);
        ivPointList.add(iv_point_seven);
        ivPointList.add(iv_point_eight);
        ivPointList.add(iv_point_nine);
        ivPointList.add(iv_point_ten);
        ivPointList.add(iv_point_eleven);
        ivPointList.add(iv_point_twelve);
    }

    //设置数据集合
    public void setBoxShowUIControl(List<GSBoxStatusEntity> list){
        // Null or empty input changes nothing. Each selected entry's box ID is used directly as a
        // list index: ID 11 changes the twelfth cell's image to bg_tanchu and shows its marker,
        // while an ID outside 0 to 11 throws IndexOutOfBoundsException. Unselected entries are
        // skipped, and marks set by earlier calls stay as they are.
        if(null != list && list.size()>0){
            for (GSBoxStatusEntity entity:list) {
                if(entity.isSelect()){
                    int id = entity.getBoxId();
                    ImageView iv = ivList.get(id);
                    ImageView ivPoint = ivPointList.get(id);
                    iv.setImageResource(R.mipmap.bg_tanchu);
                    ivPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
