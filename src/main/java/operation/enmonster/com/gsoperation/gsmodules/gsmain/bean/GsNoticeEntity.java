/*
 * Groups an agent list and a direct list of GSTipsEntity with a notice object, and getShow picks
 * which list the screen uses. The fields are public, so they can be read or replaced directly as
 * well as through the accessors.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.util.List;

public class GsNoticeEntity {

    public List<GSTipsEntity> agent;
    public List<GSTipsEntity> direct;
    public GSNoticeTipsEntity notice;

    public List<GSTipsEntity> getAgent() {
        return agent;
    }

    public void setAgent(List<GSTipsEntity> agent) {
        this.agent = agent;
    }

    public List<GSTipsEntity> getDirect() {
        return direct;
    }

    public void setDirect(List<GSTipsEntity> direct) {
        this.direct = direct;
    }

    public GSNoticeTipsEntity getNotice() {
        return notice;
    }

    public void setNotice(GSNoticeTipsEntity notice) {
        this.notice = notice;
    }

    /**
     * Only null counts as missing: an empty agent list is still returned in preference to direct,
     * and null comes back when both lists are null.
     */
    public List<GSTipsEntity> getShow(){
        // 有代理数据时优先返回，否则返回直营数据
        return agent != null ? agent : direct;
    }
}
