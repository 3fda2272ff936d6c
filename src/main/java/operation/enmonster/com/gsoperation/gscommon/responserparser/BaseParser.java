/*
 * Reads the common envelope of a server JSON response (success flag, error code, message, tips and
 * the model payload) into fields that callers and subclasses query after parse. parse fills these
 * fields from JSON. The button flags can come from the response or be set directly, and the
 * is*Button helpers treat only the value 1 as on. When a JSON value has the wrong type, parseError
 * marks the result failed and puts the raw response text into the message.
 */
package operation.enmonster.com.gsoperation.gscommon.responserparser;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果父解析基类
 */
public class BaseParser {
    public static final String CODE = "errorCode";
    public static final String MESSAGE = "errorMessage";

    public static final String ERRORTIPS = "errorTips";//错误提示，详细
    public static final String DATA = "model";
    public static final String SUCCESS = "success";

    /**
     * Raw text of the last parsed object. parseError appends it to the message, and parse stores
     * it in OBJ when the model is a non-empty array.
     */
    protected String jsonStr;
    /**
     * Changed only through setSuccess, while parse fills resultSuccess instead, so isSuccess and
     * getResultSuccess can disagree.
     */
    protected boolean success;
    protected String resultCode;
    protected String responseMsg;
    protected String errorTips;
    /**
     * Holds the model as JSON text: the object's own text, or the whole response when the model is
     * a non-empty array. It is null when the model is absent, JSON null or an empty array.
     */
    protected String OBJ;
    /**
     * Set by parse only when the model is a boolean.
     */
    protected boolean isTrue;
    protected boolean resultSuccess;
    protected String errorMessage = "";
    protected String errorMsg;
    //是否显示更新按钮，1为显示
    protected int updateButton = 0;

    //是否显示报竣按钮，1为显示
    protected int reportButton = 0;

    //是否显示删除按钮，1为显示
    protected int deleteButton = 0;

    public BaseParser() {
    }

    public boolean getResultSuccess() {
        return resultSuccess;
    }

    /**
     * Turns a null, empty or literal "null" code or message into "" in place, then joins them. For
     * example, code "E1" and message "失败" give "E1失败", and both missing give "".
     */
    public String getResponseMsg() {
        if (CheckUtil.isEmpty(resultCode) || resultCode.equals("null")) {
            resultCode = "";
        }
        if (CheckUtil.isEmpty(responseMsg) || responseMsg.equals("null")) {
            responseMsg = "";
        }
        return resultCode + responseMsg;
    }

    public String getResultType() {
        return resultCode;
    }

    public void setResultType(String ResultType) {
        this.resultCode = ResultType;
    }

    public String getobj() {
        return OBJ;
    }

    public boolean getIsTrue() {
        return isTrue;
    }

    public int getReportButton() {
        return reportButton;
    }

    public void setReportButton(int reportButton) {
        this.reportButton = reportButton;
    }

    public boolean isReportButton() {
        return reportButton == 1;
    }

    public int getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(int deleteButton) {
        this.deleteButton = deleteButton;
    }

    public boolean isDeleteButton() {
        return deleteButton == 1;
    }

    public int getUpdateButton() {
        return updateButton;
    }

    public void setUpdateButton(int updateButton) {
        this.updateButton = updateButton;
    }

    public boolean isUpdateButton() {
        return updateButton == 1;
    }

    /**
     * Neither part is normalized here, and Java concatenation renders a null part as the text
     * null, so a null code with tips "x" gives "nullx".
     */
    public String getErrorTips() {
        return resultCode + errorTips;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 解析服务器返回的参数：success，errorCode，errorMessage，errorTips，model
     *
     * @param jobj
     */
    public void parse(JSONObject jobj) {
        if (jobj != null) {
            jsonStr = jobj.toString();
            try {
                // The code and button flags are read only when the success key is present and not
                // null; otherwise the code becomes "" and the result fails. getBoolean throws
                // JSONException for a value it cannot read as a boolean, which leads to
                // parseError.
                if (!jobj.isNull("success")) {
                    resultCode = jobj.isNull(CODE) ? null : jobj.getString(CODE);
                    resultSuccess = jobj.getBoolean(SUCCESS);
                    if (!jobj.isNull("updateButton"))
                        updateButton = jobj.getInt("updateButton");
                    if (!jobj.isNull("reportButton"))
                        reportButton = jobj.getInt("reportButton");
                } else {
                    resultCode = "";
                    resultSuccess = false;
                }

                // Message and tips are read whether or not the success key was present.
                responseMsg = jobj.isNull(MESSAGE) ? null : jobj.getString(MESSAGE);
                errorTips = jobj.isNull(ERRORTIPS) ? null : jobj.getString(ERRORTIPS);

                if (!jobj.isNull(DATA)) {
                    Object obj = jobj.get(DATA);
                    // A string or number model matches none of these branches and leaves OBJ and
                    // isTrue as they were.
                    if (obj instanceof JSONObject) {
                        OBJ = jobj.getString(DATA);
                    } else if (obj instanceof Boolean) {
                        isTrue = (boolean) obj;
                    } else if (obj instanceof JSONArray) {
                        JSONArray olar = (JSONArray) obj;
                        if (olar.length() == 0) {
                            OBJ = null;
                        } else {
                            // Stores the entire response text, not just the array, so callers
                            // re-read the model from it.
                            OBJ = jsonStr;
                        }
                    }
                } else {
                    Log.i("JSON", ">>else>>");
                    OBJ = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                parseError();
            } catch (Exception e) {
                // Other exceptions are only printed: fields assigned before the failure keep their
                // new values and the rest keep their earlier ones.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any message parse already read, e.g. producing the prefix followed by the full
     * response text.
     */
    protected void parseError() {
        resultSuccess = false;
        responseMsg = "数据解析异常。" + jsonStr;
    }
}
