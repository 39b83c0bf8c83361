/*
 * Holds a user login reply, filled from JSON by BaseResponseEntity through its own type argument.
 */
package cn.com.dalbeno.hunanproutils.appnet.entity;

import cn.com.dalbeno.hunanproutils.okhttp.BaseResponseEntity;

import java.io.Serializable;

public class RespUserLogin extends BaseResponseEntity<RespUserLogin> implements Serializable {

    public String mtelephone;   //学生手机号
    public String comid;        //学校 id
    public String isbind;       //是否绑定，绑定了返回1
    public String name;
    public String head;         //头像
    public String nickname;     //昵称
    public String signature;    //签名
    public String comname;      //学校名
    public String userid;
    public String bindstatus;   //绑定状态，1正常

    /**
     * True only when bindstatus is exactly "1". It throws if the reply had no bindstatus, since
     * the field then stays null.
     */
    public boolean bindNormal() {
        return bindstatus.equals("1");
    }
}
