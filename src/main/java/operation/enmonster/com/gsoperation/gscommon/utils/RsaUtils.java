package operation.enmonster.com.gsoperation.gscommon.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by key, joined as "k=v&k=v", signed with SHA256withRSA
 * and a PKCS#8 private key, Base64 without line breaks.
 */
public class RsaUtils {
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    /**
     * The app's own signing key (Base64 PKCS#8). None is configured, so requests go out without a
     * signature.
     */
    private static String PRIVATE_KEY = "";

    /**
     * Signs params with privateKey, or with the app's own key when privateKey is null. Returns ""
     * when there is no key or signing fails.
     */
    public static String getPrivateKey(Map<String, Object> params, String privateKey) {
        String key = privateKey != null ? privateKey : PRIVATE_KEY;
        if (CheckUtil.isEmpty(key)) {
            return "";
        }
        try {
            return sign(getSignContent(params), key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "k=v&k=v" over the entries sorted by key; entries with a null value are left out.
     */
    public static String getSignContent(Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        if (params == null) {
            return "";
        }
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append("&");
            }
            content.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return content.toString();
    }

    private static String sign(String content, String privateKey) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
