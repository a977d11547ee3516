package com.jalnera.door.model;

import java.util.List;

/**
 * The logged-in user; sip lists an account sip, then one per community in managerUserInfo order.
 */
public class Login {

    public String name;
    public String user_ID;
    public String sip;
    public List<CommunityInfo> managerUserInfo;
}
