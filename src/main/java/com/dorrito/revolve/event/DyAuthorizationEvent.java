/*
 * Holds the outcome of an authorization as three plain fields set and read through setters and
 * getters. Nothing is set at construction, so an untouched event reads false with null permissions
 * and code.
 */
package com.dorrito.revolve.event;

/**
 * Posted after a Douyin authorization with its result, granted permissions and auth code.
 */
public class DyAuthorizationEvent {

    private boolean successAuth;

    /**
     * Kept as one string as received; nothing here splits it into separate permissions.
     */
    private String grantedPermissions;

    private String authCode;

    public boolean isSuccessAuth() {
        return successAuth;
    }

    public void setSuccessAuth(boolean successAuth) {
        this.successAuth = successAuth;
    }

    public String getGrantedPermissions() {
        return grantedPermissions;
    }

    public void setGrantedPermissions(String grantedPermissions) {
        this.grantedPermissions = grantedPermissions;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
