/*
 * Serializable holder for the logged-in user's id, name, app password and status, read only
 * through getters.
 */
package com.calnolio.smokeandroid.bean;

import java.io.Serializable;

/**
 * 登录用户，由登录接口返回的 JSON 解析而来
 */
public class UserSys implements Serializable {
    private Long id;
    private String username;
    private String appPassword;
    private int userStatus;

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
