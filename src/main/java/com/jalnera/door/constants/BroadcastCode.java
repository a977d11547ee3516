/*
 * Integer codes that tell receivers of a broadcast about a login success, a logout or a switch to
 * another community.
 */
package com.jalnera.door.constants;

public class BroadcastCode {

    public static final int BROADCAST_LOGIN_SUCC = 1;//登录成功

    public static final int BROADCAST_EXIT_LOGIN = 2;//退出登录

    public static final int BROADCAST_CHANGE_COMMUNITY = 3;//切换小区
}
