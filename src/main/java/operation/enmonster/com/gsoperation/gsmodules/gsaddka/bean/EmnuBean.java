/*
 * Holds one selectable option as a code, a display name and a description. All three start as
 * empty strings, so the getters return non-null text unless a setter is given null. A static
 * factory builds a fixed sample list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EmnuBean implements Serializable {

    private String code = "";
    private String name = "";
    private String desc = "";

    public EmnuBean() {
    }

    public EmnuBean(String tcode, String name, String descs) {
        this.code=tcode;
        this.name=name;
        this.desc=descs;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Builds a new list on each call, with codes 01, 02 and 03 in that order. Callers can change
     * the list without affecting later calls.
     */
    public static ArrayList<EmnuBean> getTestEmnuBean() {
        ArrayList<EmnuBean> emnuBeans = new ArrayList<>();
        emnuBeans.add(new EmnuBean("01", "全部0", "全部呀"));
        emnuBeans.add(new EmnuBean("02", "全部1", "全部呀"));
        emnuBeans.add(new EmnuBean("03", "全部2", "全部呀"));
        return emnuBeans;
    }

}
