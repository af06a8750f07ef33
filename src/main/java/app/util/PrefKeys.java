/*
 * Holds public static final String constants, grouped under comment headings: flags, login and
 * account entries, user information, app settings, and a set of names ending in _data, _history or
 * _config. The class has no methods or state. Each value is a compile-time constant, so the Java
 * compiler copies it into every class that reads it, and a changed value takes effect only in
 * classes recompiled against this one.
 */
package app.util;

/**
 * All values below are distinct from one another; a new constant that reused an existing value
 * could not be told apart from it wherever the strings are compared.
 */
public class PrefKeys {

 // 存储相关
 public static final String INIT_THEME_FLAG = "isInitTheme";// 初始化主题
 /**
  * Naming styles are mixed: some values are camelCase like isInitTheme and others snake_case, so a
  * value cannot be derived from its constant name and must be read from the literal.
  */
 public static final String PRIVACY_SHOW_FLAG = "is_privacy_show";// 隐私弹窗
 public static final String FIRST_LOAD_MAIN_SKILL_FLAG = "isFirstLoadMainSkill";
 public static final String FIRST_LOAD_SUB_SKILL_FLAG = "isFirstLoadSubSkill";
 /**
  * This value starts with an underscore, unlike every other value in the class.
  */
 public static final String READ_BANNER_FLAG = "_read_banner";

    // 公共文件
    public static final String THIRD_PARTY_LOGIN_TYPE = "third_party_login_type"; // 第三方快捷登录
    public static final String AUTO_LOGIN_SWITCH = "auto_login_switch"; //授权自动登录
    public static final String LOGIN_KEEP_ALIVE = "login_keep_alive"; // 保持登录
    public static final String LOGIN_HISTORY = "login_history";
    public static final String HISTORY_LOGIN_MOBILE = "history_login_mobile";
    public static final String HISTORY_LOGIN_ACCOUNT = "history_login_account";
    public static final String HISTORY_TRADE_ACCOUNT = "history_trade_account"; // 交易账户
    public static final String TRADE_BIOMETRIC_TYPE = "trade_biometric_type"; // 交易生物识别类型
    public static final String UNIFORM_USER_TOKEN = "uniform_user_token"; // 统一登录token
    public static final String DOWNLOAD_VERSION = "download_version"; // 下载版本
    public static final String RANDOM_STRING = "random_string";
    public static final String RANDOM_STRING2 = "random_string2";

    /**
     * The seven constants from here to SP_CONFIG_FILE are grouped apart from the single-entry
     * names above them, and their values end in _data, _history or _config.
     */
    public static final String SP_DATA_FILE = "sp_data";
    public static final String THEME_DATA_FILE = "theme_data";
    public static final String ACCOUNT_DATA_FILE = "account_data";
    public static final String SERVER_DATA_FILE = "server_data";
    public static final String SEARCH_HISTORY_FILE = "search_history";
    public static final String CLEAR_HISTORY_FILE = "clear_history";
    public static final String SP_CONFIG_FILE = "sp_config";

    public static final String STOCK_COLOR_SETTING = "stock_color_setting"; // 颜色设置
    //////////////////////////////////////////////// 用户信息///////////////////////////////////////////////
    public static final String USER_INFO = "user_info";
    public static final String USER_INFO_UNIFORM = "user_info_uniform";
    public static final String USER_OPEN_ACC_INFO = "user_open_acc_info";
    public static final String URL_CONFIG = "url_config";
    public static final String URL_POSITION = "url_position";
    public static final String IS_GUEST = "is_guest";
    public static final String SESSION_CODE = "session_code";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PWD = "user_pwd";
    public static final String USER_LOGIN_MODE = "user_login_mode";
    //////////////////////////////////////////////// APP配置///////////////////////////////////////////////
    public static final String THEME_CONFIG = "theme_config";
    public static final String LANGUAGE_CONFIG = "language_config";
    public static final String FONT_SIZE = "font_size";
    public static final String GLOBAL_FONT_SIZE = "global_font_size";
    public static final String GLOBAL_FONT_SIZE_INT = "global_font_size_int";
    public static final String CODE_LOGIN = "code_login";
    public static final String FIRST_RUN_FLAG = "isFirstRun";

}
