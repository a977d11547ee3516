/*
 * Holds app-wide constants: a flag that marks a production or test device, the server and web base
 * addresses, the assets folder for ring tone files and the device type code.
 */
package com.jalnera.door.constants;

public class AppConfig {

    public static final Boolean PRODUCTION_MODEL = false;//是否为正式机，true:正式机 false:测试机
    //服务器地址
    public static final String IP_PORT = "http://203.0.113.10:8010/FHMYSQL";
    //拼接地址
    public static final String SIP = "http://door-sip.example:33092/";

    //服务器网页地址
    public static final String WEB_URL_PORT = "http://203.0.113.10:8020/FHMYSQL";
    public static final String ACCETS_RING_FILE_PATH = "ring"; // 铃声文件夹名称
    public static final String DEVICE_TYPE = "c001"; // 设备类型
}
