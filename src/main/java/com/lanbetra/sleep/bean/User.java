/*
 * An xUtils entity for the "user_table" table that stores a local copy of an account's profile,
 * credentials and login state. It is a plain holder: every method is a getter or setter with no
 * checks or conversions. The isLogin flag marks which stored row belongs to the logged-in user,
 * and lastLoginTime records when that login succeeded.
 */
package com.lanbetra.sleep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户对象类
 */
@Table(name = "user_table")
public class User {
    /**
     * Auto-increment is off, so the caller must assign this local key before saving; it is
     * separate from the server-side user_id.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "_id")
    /**本地用户主键*/
    private int Id;
    /**
     * The account id from the server; getId returns the local key instead.
     */
    @Column(column = "user_id")
    /**用户id*/
    private int user_id;
    @Column(column = "user_name")
    /**用户姓名*/
    private String user_name;
    @Column(column = "user_nick")
    /**用户昵称*/
    private String user_nick;
    @Column(column = "user_sex")
    /**用户性别*/
    private String user_sex;
    /**
     * Stored independently of birthday; nothing here derives one from the other.
     */
    @Column(column = "user_age")
    /**用户年龄*/
    private int user_age;
    @Column(column = "invite_id")
    /**邀请码*/
    private String invite_id;
    /**
     * A value of 0 means unset, which is the Java default for long; reg_time and lastLoginTime
     * behave the same way.
     */
    @Column(column = "birthday")
    /**出生年月日 时间毫秒数*/
    private long birthday;
    @Column(column = "reg_time")
    /**用户注册时间：时间毫秒*/
    private long reg_time;
    @Column(column = "reg_device")
    /**用户注册设备 android ios*/
    private String reg_device;
    @Column(column = "reg_device_id")
    /**用户注册设备id*/
    private String reg_device_id;
    /**
     * The field is user_vip but the column is "user_type", so database queries must use the column
     * name.
     */
    @Column(column = "user_type")
    /**用户VIP 身份：是 否*/
    private String user_vip;
    /**
     * r_01 through r_06 are spare text columns, read and written as is with no logic in this
     * class.
     */
    @Column(column = "r_01")
    /**备用字段*/
    private String r_01;
    @Column(column = "r_02")
    /**备用字段*/
    private String r_02;
    @Column(column = "r_03")
    /**备用字段*/
    private String r_03;
    @Column(column = "r_04")
    /**备用字段*/
    private String r_04;
    @Column(column = "r_05")
    /**备用字段*/
    private String r_05;
    @Column(column = "r_06")
    /**备用字段*/
    private String r_06;
    @Column(column = "user_account")
    /**User的账户名*/
    private String userAccount;
    @Column(column = "user_password")
    /**用户账号密码*/
    private String userPassword;
    /**
     * The column default of false covers rows inserted without this value; the Java field also
     * starts as false.
     */
    @Column(column = "user_islogin",defaultValue = "false")
    /**用户登录状态，如果为true，则当前用户是登录用户*/
    private boolean isLogin;
    @Column(column = "user_last_login_time")
    /**用户成功上次登录的时间*/
    private long lastLoginTime;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getReg_time() {
        return reg_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public String getReg_device() {
        return reg_device;
    }

    public void setReg_device(String reg_device) {
        this.reg_device = reg_device;
    }

    public String getReg_device_id() {
        return reg_device_id;
    }

    public void setReg_device_id(String reg_device_id) {
        this.reg_device_id = reg_device_id;
    }

    public String getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(String user_vip) {
        this.user_vip = user_vip;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getR_01() {
        return r_01;
    }

    public void setR_01(String r_01) {
        this.r_01 = r_01;
    }

    public String getR_02() {
        return r_02;
    }

    public void setR_02(String r_02) {
        this.r_02 = r_02;
    }

    public String getR_03() {
        return r_03;
    }

    public void setR_03(String r_03) {
        this.r_03 = r_03;
    }

    public String getR_04() {
        return r_04;
    }

    public void setR_04(String r_04) {
        this.r_04 = r_04;
    }

    public String getR_05() {
        return r_05;
    }

    public void setR_05(String r_05) {
        this.r_05 = r_05;
    }

    public String getR_06() {
        return r_06;
    }

    public void setR_06(String r_06) {
        this.r_06 = r_06;
    }

    /**
     * Returns the local primary key Id, not user_id.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public int getUser_age() {
        return user_age;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }
}
