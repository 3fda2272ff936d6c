package operation.enmonster.com.gsoperation.gscommon.http.callback;

/**
 * 描述：泛型序列化
 **/

public interface IGenericsSerializator {
    <T> T transform(final String response, Class<T> classOfT);

}
