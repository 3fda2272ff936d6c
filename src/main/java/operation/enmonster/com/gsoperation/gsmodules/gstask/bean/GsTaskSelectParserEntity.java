/*
 * A node in a tree of filter options: each node carries a name, a code, a single-or-multiple
 * choice flag, child nodes of the same type and an isSelect mark that the setters can change.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.util.List;

/**
 * 任务筛选条件的数据（经Gson缓存为cacheData），界面用的是GsTaskSelectEntity
 */
public class GsTaskSelectParserEntity {

    private String name;
    private String code;
    private int isMultiple; // 0 是单选，1多选
    private List<GsTaskSelectParserEntity> children;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }

    public List<GsTaskSelectParserEntity> getChildren() {
        return children;
    }

    public void setChildren(List<GsTaskSelectParserEntity> children) {
        this.children = children;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * 选择结果里存的是code，所以与字符串比较时比较code
     */
    @Override
    public boolean equals(Object obj) {
        // With a String argument the result is whether that String equals code, so a node whose
        // code is null equals no String; e.g. a node with code "A" equals "A" but not "a".
        if (obj instanceof String) {
            return obj.equals(code);
        }
        // Any other argument, another node included, falls back to Object identity; hashCode is
        // left as Object's.
        return super.equals(obj);
    }
}
