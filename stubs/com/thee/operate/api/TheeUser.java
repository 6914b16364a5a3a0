/* Stand-in for the channel SDK, a sign-in service that no registry serves. */
package com.thee.operate.api;

public class TheeUser {
    private final String account;
    private final String token;

    public TheeUser(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
