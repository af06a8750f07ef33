/*
 * Shared string constants used as Intent extra keys. They fall into notification fields, screen
 * and list options, and generic action and argument slots.
 */
package app.core;

/**
 * intent的key
 */
public interface IntentKeys {
    String NOTIFY_WHAT = "notify.what";
    /**
     * This has the same value as NOTIFY_WHAT, so an extra written under either constant is read
     * back under the other.
     */
    String NOTIFY_WHAT_EXTRA = "notify.what";
    String NOTIFY_ID = "notify.id";
    String NOTIFY_TYPE = "notify.type";
    String NOTIFY_TITLE = "notify.title";
    String NOTIFY_SUBTITLE = "notify.subtitle";
    String NOTIFY_URL = "notify.url";
    String NOTIFY_OBJECT = "notify.object";

    String CURRENT_BTN_INDEX = "currentBtnIndex";
    String IS_CLEAR_DATA = "isClearData";
    String MAIN_SKILL = "mainSkill";
    String SUB_SKILL = "subSkill";
    String WEIGHT = "weight";
    String LAZY_LOAD = "lazyLoad";
    String CREATE_AND_LOAD = "createAndLoad";
    String SORT_TYPE = "sort_type";
    String DESC = "desc";
    String NEED_GET_DATA_CREATING = "needGetDataCreating";
    String FRAGMENT_SHOW = "fragmentShow";
    String INTERNATIONAL_INDEX = "international index";

    String ACTION = "action";
    String TYPE = "type";
    String TITLE = "title";
    String OBJECT = "object";
    /**
     * ARG through ARG7 are positional slots with no fixed meaning. Sender and receiver must agree
     * on what each one holds.
     */
    String ARG = "arg";
    String ARG1 = "arg1";
    String ARG2 = "arg2";
    String ARG3 = "arg3";
    String ARG4 = "arg4";
    String ARG5 = "arg5";
    String ARG6 = "arg6";
    String ARG7 = "arg7";
    String WHAT = "what";
    String FROM = "from";
    String TO = "to";
    String SUBTITLE = "subtitle";
    String MSG_TYPE = "msg_type";
    String URL = "url";
    String METHOD_TYPE = "method_type";
    String HASH_CODE = "hash_code";

}
