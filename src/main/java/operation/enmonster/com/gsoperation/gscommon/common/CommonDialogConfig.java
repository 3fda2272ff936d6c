package operation.enmonster.com.gsoperation.gscommon.common;

/**
 * 弹窗配置
 */
public class CommonDialogConfig {

	/**
	 * 是否显示标题
	 */
	public static final boolean isShowTitle = true;
	/**
	 * 取消按钮字符
	 */
	public static final String cancelStr = "取消";
	/**
	 * 确定按钮字符
	 */
	public static final String confirmStr = "确定";
	/**
	 * 是否显示取消按钮
	 */
	public static final boolean isShowCancelBtn = true;

	/**
	 * 是否显示提交和取消按钮
	 */
	public static final boolean isShowAllBtn = true;
}
