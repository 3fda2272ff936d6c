/*
 * Holds an app version record as three strings: the version, a force-update flag and a message.
 * The flag is kept as text and never interpreted here, so the caller decides which values mean a
 * forced update.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.io.Serializable;

public class GSVersionInfoEntity implements Serializable {

    private String version;                   // 版本号
    private String isForce;                   // 是否强制更新
    private String msg;                       // 描述

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
