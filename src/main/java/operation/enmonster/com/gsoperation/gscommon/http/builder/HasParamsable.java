package operation.enmonster.com.gsoperation.gscommon.http.builder;

import java.util.Map;

/**
 * description:表单提交参数
 */

public interface HasParamsable {
    /**
     * 传递重载参数
     *
     * @param params
     * @return
     */
    OkHttpRequestBuilder params(Map<String, String> params);

    /**
     * 传递单个参数
     *
     * @param key
     * @param val
     * @return
     */
    OkHttpRequestBuilder addParams(String key, String val);
}
