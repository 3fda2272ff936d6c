/*
 * Base activity that adds shared intent extra keys and request and result codes, plus a result
 * router that lets one result code climb back through a stack of screens. When a child screen
 * finishes with one of the RESULT_CODE_FINISH_* codes, each activity in between passes the same
 * code up and finishes. The chain stops at the matching search screen, which sets bUpdatePage and
 * returns RESULT_CODE_NONE, or at GSMainActivity, which opens that search screen instead.
 * bUpdatePage, subItem and subSonItem are the state this routing leaves for subclasses.
 */
package operation.enmonster.com.gsoperation.gsbase;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.GSSearchCustomActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.GSSearchChangeActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSSearchReportActivity;

public abstract class AppBaseActivity extends BaseActivity {

    public static final String INTENT_CODE_REPORT_TAB = "INTENT_CODE_REPORT_TAB";
    /**
     * The constant name and its string value differ here (…_SUBTAB versus "…_TAB"), so the sender
     * and receiver of the extra must agree on the value, not the name.
     */
    public static final String INTENT_CODE_CONTRACT_SUBTAB = "INTENT_CODE_CONTRACT_TAB";
    public static final String INTENT_CODE_CONTRACT_SUBSONTAB = "INTENT_CODE_CONTRACT_SONTAB";

    public static final String INTENT_CODE_CHOOSE_BANKTYPE = "INTENT_CODE_CHOOSE_BANKTYPE";
    public static final String INTENT_CODE_CHOOSE_BANKPOS = "INTENT_CODE_CHOOSE_BANKPOS";
    public static final String INTENT_CODE_CHOOSE_REPORTBEAN = "INTENT_CODE_CHOOSE_REPORTBEAN";
    public static final String INTENT_CODE_CHOOSE_BANKSHOPLIST = "INTENT_CODE_CHOOSE_BANKSHOPLIST";
    public static final String INTENT_CODE_CHOOSE_BANKBEAN = "INTENT_CODE_CHOOSE_BANKBEAN";
    /**
     * The value reads "INTENT_CODE_EDIT_REPORTBEAN" even though the constant is named for a bank
     * bean; only the string value identifies the extra.
     */
    public static final String INTENT_CODE_EDIT_BANKBEAN = "INTENT_CODE_EDIT_REPORTBEAN";


    /**
     * Parents route this code to an empty case, so a screen that finishes with it causes no
     * further action up the chain.
     */
    public static final int RESULT_CODE_NONE = 3001;

    /**
     * Picture request codes use the 2000 range, like the start-activity request codes below, while
     * result codes use the 3000 range.
     */
    public static final int INTENT_REQUEST_CODE_PICTUR_KACON = 2003;
    public static final int INTENT_REQUEST_CODE_PICTUR_LICENSE = 2004;
    public static final int INTENT_REQUEST_CODE_PICTUR_MERCHANT = 2005;
    public static final int INTENT_REQUEST_CODE_PICTUR_AGREEMENT = 2006;

    /**
     * These values are switch labels in onActivityResult, so they must stay distinct from each
     * other; a duplicate label would not compile.
     */
    public static final int RESULT_CODE_FINISH = 3002;
    public static final int RESULT_CODE_FINISH_KAREPORTLIST = 3003;
    public static final int RESULT_CODE_FINISH_KACONTRACT = 3006;
    public static final int RESULT_CODE_FINISH_CUSTOM = 3007;
    public static final int RESULT_CODE_FINISH_RELOAD = 3008;
    public static final int RESULT_CODE_FINISH_DETAIL_CUSTOM = 3009;
    public static final int RESULT_CODE_FINISH_DETAIL_KAREPORT = 3010;
    public static final int RESULT_CODE_FINISH_DETAIL_KACONtrACT = 3011;
    public static final int RESULT_CODE_ADD_BANK = 3004;

    public static final int INTENT_START_ACTIVITY_REQUEST_CODE_NONE = 2000;
    public static final int INTENT_START_ACTIVITY_REQUEST_CODE_CLIENTSEARCH = 2001;
    public static final int INTENT_START_ACTIVITY_REQUEST_CODE_BANK = 2002;
    /**
     * 3005 falls inside the result-code range but matches none of the result codes declared here.
     */
    public static final int INTENT_CODE_CHOOSE_REPORT = 3005;

    /**
     * Set to true when a child's result says this page should reload. Nothing in this class sets
     * it back to false.
     */
    protected boolean bUpdatePage = false;

    /**
     * Both start as "0" and are overwritten from the result intent in the contract branch.
     * getStringExtra returns null for a missing extra, so either field can become null.
     */
    protected String subItem = "0";
    protected String subSonItem = "0";

    /**
     * Finishing with RESULT_CODE_NONE makes the parent take its empty case, so going home from
     * here triggers no relay.
     */
    protected View.OnClickListener onClickHomeListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            setResult(RESULT_CODE_NONE);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    protected boolean checkDefaultResultCode(int code) {
        return false;
    }

    /**
     * Routing uses only resultCode and ignores requestCode, so any child's result takes the same
     * path. For example, in Main → A → B, if B finishes with 3007, A is neither Main nor the
     * custom search screen, so A sets 3007 and finishes; Main then receives 3007 and launches
     * GSSearchCustomActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CODE_FINISH_CUSTOM:
                // The break sits inside the if, so GSMainActivity skips both the reload branch and
                // the relay-and-finish branch below.
                if (this instanceof GSMainActivity) {
                    GSSearchCustomActivity.lanuchAct(this);
                    break;
                }
                if (this instanceof GSSearchCustomActivity) {
                    bUpdatePage = true;
                    setResult(RESULT_CODE_NONE);
                } else {
                    setResult(RESULT_CODE_FINISH_CUSTOM);
                    finish();
                }
                break;

            case RESULT_CODE_NONE:
                break;

            case RESULT_CODE_FINISH:
                // The result is set before the GSMainActivity check, but the main activity never
                // finishes here. Every other activity relays the code and closes, which collapses
                // the stack back to the main screen.
                setResult(RESULT_CODE_FINISH);
                if (this instanceof GSMainActivity) {
                    break;
                }

                finish();
                break;

            case RESULT_CODE_FINISH_KAREPORTLIST:
                if (this instanceof GSSearchReportActivity) {
                    bUpdatePage = true;
                    // The intent is passed along in both the relay and the stop case, so its
                    // extras reach whoever handles the code next.
                    setResult(RESULT_CODE_NONE, data);
                } else {
                    if (this instanceof GSMainActivity) {
                        GSSearchReportActivity.lanuchAct(this, 4);
                    } else {
                        setResult(RESULT_CODE_FINISH_KAREPORTLIST, data);
                        finish();
                    }
                }
                break;

            case RESULT_CODE_FINISH_KACONTRACT:
                if (this instanceof GSSearchChangeActivity) {
                    // When data is null, the previous subItem and subSonItem values are kept.
                    if (data != null) {
                        subItem = data.getStringExtra(INTENT_CODE_CONTRACT_SUBTAB);
                        subSonItem = data.getStringExtra(INTENT_CODE_CONTRACT_SUBSONTAB);
                    }
                    bUpdatePage = true;
                    setResult(RESULT_CODE_NONE);
                } else {
                    if (this instanceof GSMainActivity) {
                        GSSearchChangeActivity.lanuchAct(this);
                    } else {
                        setResult(RESULT_CODE_FINISH_KACONTRACT, data);
                        finish();
                    }
                }
                break;
            // The reload code only marks the page. It sets no result and does not finish, so the
            // code goes no further up the chain.
            case RESULT_CODE_FINISH_RELOAD: {
                bUpdatePage = true;
            }
            break;
            default:
                // Any unlisted code, including this class's request-code values, stops here.
                // Non-main activities replace their pending result with RESULT_CODE_NONE but do
                // not finish.
                if (this instanceof GSMainActivity) {
                    break;
                }
                setResult(RESULT_CODE_NONE);
                break;
        }
    }

    /**
     * When bDef is true, a plain background colour replaces any drawable set by the false branch,
     * so calling with true and false in turn switches cleanly between the two looks.
     */
    protected void setEditDefualtColor(boolean bDef, LinearLayout ll, TextView tv) {
        if (bDef) {
            ll.setBackgroundColor(getResources().getColor(R.color.white_color));
            tv.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            ll.setBackground(getResources().getDrawable(R.drawable.bg_ff491c_stroke));
            tv.setTextColor(getResources().getColor(R.color.color_ff491c));

        }
    }

}
