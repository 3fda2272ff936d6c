/*
 * Carries the filter key to its chosen values as one Serializable; it serializes only if the map
 * and lists given to setMap are serializable types.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 任务筛选条件，可放进Bundle传递
 */
public class GSSerializableMap implements Serializable {

    private Map<String, List<String>> map;

    public Map<String, List<String>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<String>> map) {
        this.map = map;
    }
}
