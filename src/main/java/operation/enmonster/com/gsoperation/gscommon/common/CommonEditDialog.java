/*
 * Dialog with a single text field for up to 50 characters, a live character counter, a confirm
 * button and a close icon. On confirm it hands the text and the typeTag given at construction to
 * the OnCloseListener, whose boolean result decides whether the dialog closes; the close icon
 * reports false and always dismisses. typeTag lets one listener serve several dialogs and stays 0
 * unless the five-argument constructor sets it.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

public class CommonEditDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    /**
     * Never changed after construction, so the dialog is always cancellable.
     */
    private boolean isCancleOutSide = true;
    //传入的提示
    private String strtitle = null;
    //传入的按钮文字
    private String btStrTitle = null;
    //View
    private TextView tv_dialog_tip = null;
    private ImageView img_dialog_close = null;
    private EditText et_confrom = null;

    private TextView et_confrom_num = null;

    private TextView btn_toconfrom = null;

    private int typeTag = 0;


    public CommonEditDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonEditDialog(Context context, int type, String title, String bt_title, OnCloseListener listener) {
        super(context);
        mContext = context;
        this.strtitle = title;
        this.btStrTitle = bt_title;
        this.listener = listener;
        this.typeTag = type;
    }

    public CommonEditDialog(Context context, String title, String bt_title, OnCloseListener listener) {
        super(context);
        mContext = context;
        this.strtitle = title;
        this.btStrTitle = bt_title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_commom);

        this.setCancelable(isCancleOutSide);
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_dialog_tip = (TextView) findViewById(R.id.tv_dialog_tip);
        img_dialog_close = (ImageView) findViewById(R.id.img_dialog_close);
        et_confrom = (EditText) findViewById(R.id.et_confrom);
        btn_toconfrom = (TextView) findViewById(R.id.btn_toconfrom);
        et_confrom_num = (TextView) findViewById(R.id.et_confrom_num);

        //设置禁止输入特殊字符和小于50字符的限制
        InputFilter[] filters = {CommonUtil.INPUT_NAME_FILTER_BIAODIAN, new InputFilter.LengthFilter(50)};
        // LengthFilter(50) rejects or cuts input beyond 50 characters, matching the 50 shown in
        // the counter.
        et_confrom.setFilters(filters);

        img_dialog_close.setOnClickListener(this);
        btn_toconfrom.setOnClickListener(this);

        et_confrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over the limit, for example three typed characters give
                // "3/50"; it updates only after an edit, so before the first change the counter
                // shows the layout's own text.
                et_confrom_num.setText(String.valueOf(editable.length()) + "/" + 50);
            }
        });


        // Null checks keep the layout's default tip and button texts when nothing was passed.
        if (strtitle != null) {
            tv_dialog_tip.setText(strtitle);
        }
        if (btStrTitle != null) {
            btn_toconfrom.setText(btStrTitle);
        }

    }


    public interface OnCloseListener {
        /**
         * For the confirm button, returning false keeps the dialog open, for example to let the
         * user correct the text; the return value is ignored for the close icon.
         */
        boolean onClick(Dialog dialog, boolean confirm, int type, String edstr);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so both buttons pass the current text.
        String edstr = et_confrom.getText().toString();
        switch (v.getId()) {
            case R.id.btn_toconfrom:
                if (listener != null) {
                    // Returning here skips dismiss; with no listener the dialog just closes.
                    if (!listener.onClick(this, true, typeTag, edstr)) {
                        return;
                    }
                }
                break;
            case R.id.img_dialog_close:
                if (listener != null) {
                    listener.onClick(this, false, typeTag, edstr);
                }
                break;

        }
        dismiss();
    }
}
