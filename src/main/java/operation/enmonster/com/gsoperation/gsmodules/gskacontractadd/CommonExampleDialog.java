/*
 * Dialog that shows one of three bundled example images and lets the user switch between them or
 * close it. The constructor stores the options and fills the image resource list, onCreate sizes
 * the window and calls initView, and onClick routes each button either to setShowImg with a fixed
 * index or to dismiss.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

public class CommonExampleDialog extends Dialog implements View.OnClickListener {


    public interface OnCloseListener {
        /**
         * Callback shape with a confirm flag, an index and a data string; the shown dialog code
         * does not invoke it.
         */
        boolean onClick(Dialog dialog, boolean confirm, int index, String data);
    }

    private Context mContext = null;


    /**
     * 点击屏幕外部是否可取消（默认：可取消）
     */
    private boolean isCancleOutSide = true;


    private TextView btn_example_01 = null, btn_example_02 = null, btn_example_03 = null;
    private TextView btn_cancel = null;
    private ImageView img_example = null;

    private List<String> imgUrl = new ArrayList<>();
    private List<Integer> imgURL = new ArrayList<>();

    private int typeTag = 0;


    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();


    /**
     * 公共的 dialog
     */
    public CommonExampleDialog(Context context, boolean isCancleOutSide, List<String> imgUrl) {
        super(context);
        this.mContext = context;
        this.isCancleOutSide = isCancleOutSide;
        this.imgUrl = imgUrl;
        if (CheckUtil.isEmpty(this.imgUrl)) {
            this.imgUrl = new ArrayList<>();
            this.imgUrl.add("http://img.example/images/zhuomian-2.jpg");
            this.imgUrl.add("http://img.example/images/zhuomian-3.jpg");
            this.imgUrl.add("http://img.example/images/zhuomian-1.jpg");
        }
        imgURL.add(R.mipmap.icon_sample_thr);
        imgURL.add(R.mipmap.icon_sample_two);
        imgURL.add(R.mipmap.icon_sample_one);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_example_commom);

        // The flag goes to setCancelable, which controls whether the back key and a touch outside
        // can close the dialog.
        setCancelable(isCancleOutSide);
        // A transparent background with a full-screen window lets the layout draw its own frame
        // and dimming.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_example = (ImageView) findViewById(R.id.img_example);

        btn_example_01 = (TextView) findViewById(R.id.btn_example_01);
        btn_example_02 = (TextView) findViewById(R.id.btn_example_02);
        btn_example_03 = (TextView) findViewById(R.id.btn_example_03);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        btn_example_01.setOnClickListener(this);
        btn_example_02.setOnClickListener(this);
        btn_example_03.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }


    private void setShowImg(int item) {
        // The item must be 0, 1 or 2, matching the three resources added in the constructor; the
        // image is applied as the view's background rather than as its source.
        img_example.setBackgroundResource(imgURL.get(item));
    }


    /**
     * 点击切换示例图片，或关闭弹窗
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Button n shows the resource at index n minus 1, e.g. the second button shows the
            // second added resource; cancel simply dismisses.
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_example_01:
                setShowImg(0);
                break;
            case R.id.btn_example_02:
                setShowImg(1);
                break;
            case R.id.btn_example_03:
                setShowImg(2);
                break;
            default:
                break;
        }
    }
}
