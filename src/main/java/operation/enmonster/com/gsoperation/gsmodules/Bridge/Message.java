package operation.enmonster.com.gsoperation.gsmodules.Bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge message. From the page: handlerName, data and the page's callbackId (kept as
 * responseId). Back to the page: responseId and responseData, as toJson() gives them.
 */
public class Message {
    private String responseId;
    private String handlerName;
    private String data;
    private JSONObject responseData;

    public Message() {
    }

    /**
     * A reply to the page's call with callback id responseId.
     */
    public Message(String responseId, String handlerName) {
        this.responseId = responseId;
        this.handlerName = handlerName;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResponseData(JSONObject responseData) {
        this.responseData = responseData;
    }

    /**
     * {"responseId": "...", "handlerName": "...", "responseData": {...}}; a missing response
     * gives "responseData": {}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("responseId", responseId == null ? "" : responseId);
            json.put("handlerName", handlerName == null ? "" : handlerName);
            json.put("responseData", responseData == null ? new JSONObject() : responseData);
        } catch (JSONException e) {
            // keys are never null
        }
        return json.toString();
    }
}
