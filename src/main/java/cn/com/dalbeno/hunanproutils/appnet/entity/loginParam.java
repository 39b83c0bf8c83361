/*
 * Carries username, password and school id for a login request.
 */
package cn.com.dalbeno.hunanproutils.appnet.entity;

public class loginParam {

    public loginParam(String username, String comid, String password) {

        this.username = username;
        this.comid = comid;
        this.password = password;
    }

    public String password; // 密码
    public String username;
    /**
     * The constructor always overwrites this empty default, even with null.
     */
    public String comid="";

}
