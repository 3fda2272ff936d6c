/*
 * Models one row of a member picker that is used in one of two ways. It is either a level header,
 * with a level number and the current and previous titles, or a member, with a name and a num. The
 * boolean flags marking the previous and last level start false and change only through their
 * setters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

public class MemberEntity {
    private int currentLevel;
    /**
     * Both boolean flags default to false; no constructor sets them.
     */
    private boolean isBeforLevel;
    private boolean isLastLevel;
    private String name;
    private String num;
    private String currentTitle;
    private String beforeTitle;

    /**
     * Level-header form: name and num stay null.
     */
    public MemberEntity(int currentLevel, String currentTitle, String beforeTitle) {
        this.currentLevel = currentLevel;
        this.currentTitle = currentTitle;
        this.beforeTitle = beforeTitle;
    }

    /**
     * Member form: currentLevel stays 0 and both titles stay null.
     */
    public MemberEntity(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public boolean isBeforLevel() {
        return isBeforLevel;
    }

    public void setBeforLevel(boolean beforLevel) {
        isBeforLevel = beforLevel;
    }

    public boolean isLastLevel() {
        return isLastLevel;
    }

    public void setLastLevel(boolean lastLevel) {
        isLastLevel = lastLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBeforeTitle() {
        return beforeTitle;
    }

    public void setBeforeTitle(String beforeTitle) {
        this.beforeTitle = beforeTitle;
    }
}
