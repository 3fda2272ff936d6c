package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** Sign-in, sign-out, version check and push binding of the stand-in backend. */
class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        // The SMS stand-in: a 4-digit code per phone, printed on the server's log.
        b.open("/aps/center/smsSend", req -> {
            String phone = req.str("phoneNumber");
            if (account(b, phone) == null) {
                throw new Backend.Fail("APS400002", "该手机号未开通账号");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            b.smsCodes.put(phone, code);
            System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
            return null;
        });
        b.open("/aps/login/on", req -> {
            String phone = req.str("phoneNumber");
            String code = b.smsCodes.get(phone);
            JsonObject account = account(b, phone);
            if (account == null || code == null || !code.equals(req.str("code"))) {
                throw new Backend.Fail("APS400001", "验证码错误");
            }
            b.smsCodes.remove(phone);
            JsonObject entity = account.getAsJsonObject("user").deepCopy();
            String token = "tk" + entity.get("jobNumber").getAsString() + "-" + Long.toHexString(RANDOM.nextLong());
            entity.addProperty("token", token);
            b.tokens.add(token);
            return entity;
        });
        b.on("/aps/login/out", req -> {
            b.tokens.remove(req.str("token"));
            return null;
        });
        // A newer version is offered only when the seed's versionCode is above the app's.
        b.on("/aps/center/checkVersion2", req -> {
            JsonObject latest = b.data.getAsJsonObject("latestVersion");
            if (latest.get("versionCode").getAsInt() <= req.num("version", 0)) {
                return null;
            }
            return latest.getAsJsonObject("info");
        });
        b.on("/mnt/v2/message-push/bind-phone", req -> {
            JsonObject binding = new JsonObject();
            binding.addProperty("userId", req.str("userId"));
            binding.addProperty("clientId", req.str("clientId"));
            b.list("pushBindings").add(binding);
            return null;
        });
        b.on("/mnt/v2/message-push/unbind-phone", req -> {
            JsonArray bindings = b.list("pushBindings");
            for (int i = bindings.size() - 1; i >= 0; i--) {
                if (bindings.get(i).getAsJsonObject().get("clientId").getAsString().equals(req.str("clientId"))) {
                    bindings.remove(i);
                }
            }
            return null;
        });
        // The log host's endpoint (OkHttpUtils.mURL): page views and events are only kept.
        b.open("/log/info", req -> null);
    }

    static JsonObject account(Backend b, String phone) {
        for (JsonElement e : b.list("accounts")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
