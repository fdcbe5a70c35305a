package com.jalroza.cobraplus;

/**
 * The signed-in account of this device. A loginMode of 1 sends the username and password with
 * each request instead of the activation code.
 */
public class UserSession {
    private static UserSession instance;

    public String code = "";
    public String siteUrl = "";
    public String expireDate = "";
    public int loginMode;
    public String username = "";
    public String password = "";

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }
}
