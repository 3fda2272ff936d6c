/*
 * Turns a JSON response string into an instance of the given class, through one Gson object kept
 * per serializer.
 */
package operation.enmonster.com.gsoperation.gscommon.http.callback;

import com.google.gson.Gson;

/**
 * Gson implementation of IGenericsSerializator.
 */
public class JsonGenericsSerializator implements IGenericsSerializator {
    private Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
