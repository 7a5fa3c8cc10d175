package com.aldavia.ipmatrixplay.xmpp.entity;

/**
 * 描述 ：中心下行指令里面要用到的常量
 */
public class CentreOrderConfig {
	//设置分屏或单独窗口
	public static final int TYPE_XT_SET_SHOW_MODEL = 2162689;
	//全屏显示
	public static final int TYPE_XT_ALL_SCREEN = 2162692;
	//取消全屏显示
	public static final int TYPE_XT_CANCEL_ALL_SCREEN = 2162693;
	//选择分M份 
	public static final int TYPE_XT_DIVISION_SCREEN_FOR_M = 2162698;
	//选择分N份
	public static final int TYPE_XT_DIVISION_SCREEN_FOR_N = 2162694;
	//输入输出映射
	public static final int TYPE_XT_IN_AND_OUT_DUTY_MODEL = 2162699;
	//执行图象处理命令
	public static final int TYPE_XT_IMAGE_RESET = 2162730;
	//设置分屏类型
	public static final int TYPE_XT_ODD_DIVISION_SCREEN = 2162748;
	//切换视频通道(显示图象并设置静音模式)
	public static final int TYPE_XT_ONE_IMAGE = 2162723;
	//切换视频通道(停止图象显示)
	public static final int TYPE_XT_ONE_STOP = 2162724;
	//将某个通道的内容在TV的N分屏上(或单独窗口) 
	public static final int TYPE_XT_ONE_VIDEO = 2162740;
	//声音输出通道顺序切换(选择声音D输出)
	public static final int TYPE_XT_VOICE_SWITCH_FOR_D = 2162736;
	//声音输出通道顺序切换(选择声音P输出)
	public static final int TYPE_XT_VOICE_SWITCH_FOR_P = 2162725;
	//随着窗口的移动，声音随之切换(选择声音D输出)
	public static final int TYPE_XT_ONE_SUSPEND_AND_RESET_FOR_D = 2162737;
	//随着窗口的移动，声音随之切换(选择声音P输出)
	public static final int TYPE_XT_ONE_SUSPEND_AND_RESET_FOR_P = 2162722;
	//复原所有通道移动前画面(包括图象属性）
	public static final int TYPE_XT_ALL_SCREEN_SUSPEND_AND_RESET = 2162728;
	//停止某个通道所输入的动画OSD
	public static final int TYPE_XT_ALL_STOP = 2162729;
	//设置OSD属性
	public static final int TYPE_XT_SET_OSD_CMD = 251733236;
	//ScrollText
	public static final int TYPE_XT_OPEN_ROLL_SUBTITLE = 2162726;
	//StopScrollText
	public static final int TYPE_XT_STOP_ROLL_SUBTITLE = 2162727;
	//ScrollText应答
	public static final int TYPE_XT_OPEN_ROLL_SUBTITLE_FEEDBACK = 2162739;
	//StopScrollText应答
	public static final int TYPE_XT_STOP_ROLL_SUBTITLE_FEEDBACK = 2162738;
	//设置通道窗口尺寸比
	public static final int TYPE_XT_SET_SHOW_AREA_RATIO = 2162747;
	//每隔时间后，播放指定路数的图象
	public static final int TYPE_XT_PLAY_IMAGE_AND_SET_SHOW_P = 2162749;
	//设置单个音频
	public static final int TYPE_XT_SET_ONE_VOICE_VOLUME = 2162755;
	/** 声音静音或取消*/
	public static final int TYPE_XT_VOICE_SUSPEND_AND_RESET = 2162754;
	/** 切换视频通道(开始播放语音)*/
	public static final int TYPE_XT_ONE_VOICE_PLAY = 2162752;
	/** 停止语音*/
	public static final int TYPE_XT_ONE_VOICE_STOP  = 2162753;
	//设置单个音频
	public static final int TYPE_XT_SET_VOICE_VOLUME = 2162741;
	/** 得到组的遍历 */
	public static final int TYPE_XT_GET_ONE_ERGODIC_MSG = 2162750;
	/**	 设置OSD	 */
	public static final int TYPE_XT_SET_OSD = 131343;
	/**	 设置多个OSD	 */
	public static final int TYPE_XT_SET_OSDS = 131344;
	/**	 循环播放、任务	 */
	public static final int TYPE_XT_ONE_SUSPEND = 251733235;
	/**	 存储循环信息	 */
	public static final int TYPE_XT_STOP_LOOP_INFO = 251733234;
	/**	 进行分组的遍历	 */
	public static final int TYPE_XT_GROUP_ERGODIC = 251733233;
	/**	 得到组的遍历的应答	 */
	public static final int TYPE_XT_GET_GROUP_ERGODIC_MSG = 2162751;
	/**	 改变播放 	 */
	public static final int TYPE_XT_CHANGE_PLAY = 251733238;
	/**	 恢复当前播放 	 */
	public static final int TYPE_XT_RECOVER_PLAY = 251733237;
	/**	 遍历失败	 */
	public static final int TYPE_XT_FAIL = 251733231;
	/**	 遍历当前播放显示信息	 */
	public static final int TYPE_XT_ONE_ERGODIC = 251733232;
	/**	 获取图象增强	 */
	public static final int TYPE_XT_IMAGE_ENHANCE = 2162818;
	/** 获取当前IP矩阵字幕的开启状态 */
	public static final int TYPE_XT_GET_IP_MATRIX_SUBTITLE_STATE  = 2162945;
	/** 设置当前IP矩阵字幕的选择状态 */
	public static final int TYPE_XT_SET_IP_MATRIX_SELECT_STATE = 2162816;
	/*								     KEY PARAMETESR 							*/
	/** 中心下行指令所有节点名 */
	public static final String TAG_MXTCC_TRL = "MXTCCtrl";
	/** Id */
	public static final String TAG_ID = "ID";
	/** 发送下行指令ID */
	public static final String TAG_S_IDS = "sIDS";
	/** 接收下行指令设备ID */
	public static final String TAG_D_IDS = "dIDS";
	/** 类别 */
	public static final String TAG_CAT = "CAT";
	/** 类别函数 */
	public static final String TAG_FUN = "FUN";
	/** 产品商 */
	public static final String TAG_PRO = "PRO";
	/** 参数名称 */
	public static final String TAG_PAMN = "PAMN";
	/** 参数值 */
	public static final String TAG_PAMV = "PAMV";
	/** 数量 */
	public static final String TAG_COUNT = "COUNT";
	/** 消息类型 */
	public static final String TAG_XTMSGDIFINE = "XTMSGDIFINE";
	/** TV节点名称 */
	public static final String TV_NUM = "TVNum";
	/** DevCH */
	public static final String DEV_CH = "DevCH";
	/** DecodeCH */
	public static final String DECODE_CH = "DecodeCH";
	/** 分割屏幕类型 */
	public static final String LAYOUT = "Layout";
	/** Index */
	public static final String INDEX = "Index"; 
	/** iMode */
	public static final String I_MODE = "iMode";
	/** 循环时间 */
	public static final String LOOP_TIME = "LoopTime";
	/** 点循环节点名 */
	public static final String POINT_LOOP_TIME = "PointLoopTime";
	/** 流IP节点名 */
	public static final String S_DEV_IDS = "sDevIDS";
	/** 流通道号节点名 */
	public static final String I_DEV_CH = "iDevCH";
	/** 流类型节点名 */
	public static final String I_STREAM_TYPE = "iStreamType";
	/** OneDBInfo */
	public static final String ONE_DB_INFO = "OneDBInfo";
	/** Point */
	public static final String POINT = "Point";
	/** GroupID */
	public static final String GROUP_ID = "GroupID";
	/** 显示分屏数 */
	public static final String I_SCREEN_MODE = "iScreenMode";
	/** 显示和声音，1开，0关*/
	public static final String I_STATE = "iState";
	/** 显示通道ID */
	public static final String I_TV = "iTV";
	/** 横向显示比例 */
	public static final String I_WIDTH_PROP = "iWidthProp";
	/** 纵向显示比例 */
	public static final String I_HEIGHT_PROP = "iHeightProp";
	/** position */
	public static final String I_POS = "iPos";
	/** ONE_GROUP_INFO */
	public static final String ONE_GROUP_INFO = "OneGroupInfo";
	/** MATRIX_GROUP_LOOP_INFO */
	public static final String MATRIX_GROUP_LOOP_INFO = "MatrixGroupLoopInfo";
	/** MATRIX_STOP_LOOP_INFO */
	public static final String MATRIX_STOP_LOOP_INFO = "MatrixStopLoopInfo";
	/** ONE_OSD_INFO */
	public static final String ONE_OSD_INFO = "OneOSDInfo";
	/** MATRIX_OSD_INFO */
	public static final String MATRIX_OSD_INFO = "MatrixOSDInfo";
	/** MATRIX_SINGLE_LOOP_INFO */
	public static final String MATRIX_SINGLE_LOOP_INFO = "MatrixSingleLoopInfo";
	/** int iCutScreenNum */
	public static final String I_CUT_SCREEN_NUM = "iCutScreenNum";
	/** int iVolume */
	public static final String I_VOLUME = "iVolume";
	/** STOP_INFO */
	public static final String STOP_INFO = "StopInfo";
	/** OSD_INFO */
	public static final String TAG_OSD_INFO = "OSDInfo";
	/** int nPos  */
	public static final String N_POS = "nPos";
	/** int nLeft */
	public static final String N_LEFT = "nLeft";
	/** int nTop */
	public static final String N_TOP = "nTop";
	/** int nWidth */
	public static final String N_WIDTH = "nWidth";
	/** int  nHeight */
	public static final String N_HEIGHT = "nHeight";
	/** int nTransparent  */
	public static final String N_TRANSPARENT = "nTransparent";
	/** bool  bShow */
	public static final String B_SHOW = "bShow";
	/** int nTxtID  */
	public static final String N_TXT_ID = "nTxtID";
	/** int nBold  */
	public static final String N_BOLD = "nBold";
	/** int nItalic  */
	public static final String N_ITALIC = "nItalic";
	/** int nColor    */
	public static final String N_COLOR = "nColor";
	/** pTxtInfo    */
	public static final String P_TXT_INFO = "pTxtInfo";
	/** pFontName    */
	public static final String P_FONT_NAME = "pFontName";
	/** pOSDInfo    */
	public static final String P_OSD_INFO = "pOSDInfo";
	/*								     KEY PARAMETESR 							*/
}
