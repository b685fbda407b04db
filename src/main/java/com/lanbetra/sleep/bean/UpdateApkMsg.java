/*
 * Carries an app-update prompt (version value, title, message, force flag and confirm action)
 * parsed from a JSON string by Gson in fromJson. No field has a name annotation, so each JSON key
 * must match a Java field name exactly, for example "isUpdateNow". Booleans go through
 * JsonBooleanDeserializer for both the boxed and primitive types.
 */
package com.lanbetra.sleep.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UpdateApkMsg {
    private static final String TAG = "UpdateApkMsg";

    /**
     * 判断新旧版本的值
     */
    private int upgrade_version;
    /**
     * 标题
     */
    private String hintTitleText;
    /**
     * 提示信息
     */
    private String hintMessageText;
    /**
     * 是否立即更新
     */
    private boolean isUpdateNow;
    /**
     * 确定事件
     */
    private String update_apk_action;

    /**
     * Builds a new Gson on each call. Gson returns null for null or empty input and throws
     * JsonSyntaxException for malformed JSON. The adapter is registered for both Boolean and
     * boolean because Gson looks adapters up by exact type, and isUpdateNow is primitive.
     */
    public static UpdateApkMsg fromJson(String jsonString) {
    	GsonBuilder gsonBuilder = new GsonBuilder();
    	gsonBuilder.registerTypeAdapter(Boolean.class, new JsonBooleanDeserializer());
    	gsonBuilder.registerTypeAdapter(boolean.class, new JsonBooleanDeserializer());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonString, UpdateApkMsg.class);
    }

    public int getUpgrade_version() {
        return upgrade_version;
    }

    public void setUpgrade_version(int upgrade_version) {
        this.upgrade_version = upgrade_version;
    }

    public String getHintTitleText() {
        return hintTitleText;
    }

    public void setHintTitleText(String hintTitleText) {
        this.hintTitleText = hintTitleText;
    }

    public String getHintMessageText() {
        return hintMessageText;
    }

    public void setHintMessageText(String hintMessageText) {
        this.hintMessageText = hintMessageText;
    }

    public boolean isUpdateNow() {
        return isUpdateNow;
    }

    public void setUpdateNow(boolean isUpdateNow) {
        this.isUpdateNow = isUpdateNow;
    }

    public String getUpdate_apk_action() {
        return update_apk_action;
    }

    public void setUpdate_apk_action(String update_apk_action) {
        this.update_apk_action = update_apk_action;
    }

}
