/*
 * Holds the server base address and the request paths used by the biz classes. Paths starting with
 * a slash are relative, and HttpBiz appends them to BASE_URL when isNeedAddUrl is true. Entries
 * starting with http are complete addresses and must be sent without that prefix. The detail
 * addresses end in id= so a record id can be appended directly, and URL_BANNER carries a
 * {villageId} placeholder that must be replaced before use.
 */
package com.jalnera.door.biz;

public class HttpConstants {

    /**
     * Prefix for every relative path here and the fixed target of HttpBiz.doUpload.
     */
    public static final String BASE_URL = "http://203.0.113.10:8010/FHMYSQL";

    /**
     * 获取版本信息
     */
    public static final String URL_GET_VERSION = "/appuser/getAppUpdate";

    /**
     * 获取验证码
     */
    public static final String URL_GET_CODE = "/appuser/getCode";

    /**
     * 注册
     */
    public static final String URL_REGISTER = "/appuser/register";

    /**
     * 登录
     */
    public static final String URL_LOGIN = "/appuser/login";

    /**
     * 忘记密码
     */
    public static final String URL_FORGOT_PASSWORD = "/appuser/setNewPassword";

    /**
     * 修改密码
     */
    public static final String URL_MODIFY_PASSWORD = "/appuser/changePassword";

    /**
     * 修改开门设置
     */
    public static final String URL_CHANGE_OPENDOOR = "/appuser/changeOpendoor";

    /**
     * 获取小区门禁机
     */
    public static final String URL_GET_MACHINE_OF_COMMUNITY = "/appuser/getMachineOfCommunity";

    /**
     * 获取开门记录
     */
    public static final String URL_GET_OPENDOOR_LOG = "/appuser/getOpendoorLog";

    /**
     * 获取简要信息
     */
    public static final String URL_GET_SIMPLE_MESSAEG = "/appuser/simpleMessage";

    /**
     * 获取便民信息列表
     */
    public static final String URL_GET_CONVENIENT_IN_LIST = "/appuser/convenientinforlist";

    /**
     * 获取家人信息
     */
    public static final String URL_GET_FAMILY_INFO = "/appuser/getManagerfamilyinfoOpendoor";

    /**
     * Same path as URL_GET_CONVENIENT_IN_LIST, so the nearby list and the convenient list hit one
     * endpoint.
     */
    public static final String URL_GET_NEARBY_LSIT = "/appuser/convenientinforlist";

    /**
     * 获取小区公告信息
     */
    public static final String URL_ESTATE_NOTICE = "/appuser/getEstatenotice";

    /**
     * 获取平台公告信息
     */
    public static final String URL_SYSTEM_NOTICE = "/appuser/getSystemnotice";

    /**
     * 小区公告详情
     */
    public static final String URL_ESTATEN_NOTICE_DETAIL = "http://203.0.113.10:8020/FHMYSQL/appuser/estatenotice?id=";

    /**
     * 平台公告详情
     */
    public static final String URL_PLATFORM_NOTICE_DETAIL = "http://203.0.113.10:8020/FHMYSQL/appuser/systemnotice?id=";

    /**
     * 便民信息详情
     */
    public static final String URL_PEOPLE_DETAIL = "http://203.0.113.10:8020/FHMYSQL/appuser/convenient?id=";

    /**
     * 广告
     */
    public static final String URL_BANNER = "http://door-api.example:51471/api/v1/queryAdPhoneByVillage.json?channelCode=0001&villageId={villageId}&sign=003";

    /*
     * 获取SIP URL
     */
    public static final String SIP_URL = "http://door-api.example:33092/api/v1/getVillage.json";

    /*
    * 获取首页广告
    */
    public static final String URL_GET_HOME_BANNER = "/appuser/getAppAdInfo";
}
