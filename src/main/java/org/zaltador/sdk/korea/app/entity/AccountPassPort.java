/*
 * A plain passport holder with a getter and setter per field; every field is null until set.
 */
package org.zaltador.sdk.korea.app.entity;

/**
 * The account passport the server hands out on login: pp (account name), uid, sid and token.
 */
public class AccountPassPort {

    private String pp;
    private String uid;
    private String sid;
    private String token;

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The token is left out, so a logged passport does not show it.
     */
    @Override
    public String toString() {
        return "AccountPassPort{pp='" + pp + "', uid='" + uid + "', sid='" + sid + "'}";
    }
}
