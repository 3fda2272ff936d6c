/*
 * Callback receiving a message's data string together with the Message.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge;

public interface BridgeHandler {

     void handler(String data, Message msg);
}
