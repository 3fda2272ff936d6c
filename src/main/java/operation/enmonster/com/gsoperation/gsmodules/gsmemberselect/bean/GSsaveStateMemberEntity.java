package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

import java.io.Serializable;

/**
 * 组织选择页保存的层级状态（GSMemberSelectV1Activity 只声明了它的列表）
 */
public class GSsaveStateMemberEntity implements Serializable {
}
