/*
 * Holds a game role's details for reporting; callers fill it through setters, and buildJsonStr
 * turns it into JSON text. The text comes from Gson reflection over the private fields, so each
 * field name, as written, becomes a key, and adding, renaming or removing a field changes what is
 * sent. Every field has a setter, but only some have getters.
 */
package com.dalsavia.base.means.proxy;

import com.dalsavia.base.communal.utils.various.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 角色信息上报. dataType: 2 创建角色, 3 进入游戏, 4 升级, 5 退出
 */
public class QjUserExtraData {
    /**
     * Not checked against those codes; any int is kept.
     */
    private int dataType;
    /**
     * Kept as text even though its setter takes an int, so the JSON carries it as a string; for
     * example, 12 is sent as "12".
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String professionId;
    private String profession;
    private int power;
    private int vip;
    private String roleGender;
    private int payTotal;
    private int remainCoinNum;
    private String partyId;
    private String partyName;
    private int partyRoleId;
    private String partyRoleName;
    /**
     * Like the other int fields, it is sent as 0 when never set, while an unset String field is
     * left out, because a default Gson skips nulls.
     */
    private int roleCreateTime;
    private String banlance;
    /**
     * Serialized as a nested JSON object of string pairs; when null, the key is left out.
     */
    private HashMap<String, String> spare;
    private String friendShip;
    private int roleLevelUpTime;
    /**
     * Underscored names such as task_id appear in the JSON exactly as written.
     */
    private int task_id;
    private String task_name;
    private int task_status;
    private int honor_id;
    private String honor_name;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = String.valueOf(serverId);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPayTotal(int payTotal) {
        this.payTotal = payTotal;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(int partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    /**
     * Returns the stored map itself, so changes made to it appear in the next buildJsonStr.
     */
    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public void setFriendShip(String friendShip) {
        this.friendShip = friendShip;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setHonor_id(int honor_id) {
        this.honor_id = honor_id;
    }

    public void setHonor_name(String honor_name) {
        this.honor_name = honor_name;
    }

    /**
     * 角色信息的 json, 给网页用
     */
    public String buildJsonStr() throws JSONException {
        // The Gson output is parsed with org.json and written out again, so any text org.json
        // cannot read reaches the caller as a JSONException.
        return new JSONObject(GsonUtil.GsonToString(this)).toString();
    }
}
