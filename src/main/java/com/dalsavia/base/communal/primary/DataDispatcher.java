/*
 * Posts role events to the server. getBaseParam copies the role, server, VIP, balance, guild and
 * power fields of a QjUserExtraData into a string map, and getMapToString turns its spare map into
 * JSON. sendRoleData adds the user id and posts the map to a role endpoint chosen by the event
 * type.
 */
package com.dalsavia.base.communal.primary;

import android.text.TextUtils;

import com.dalsavia.base.communal.urlRequest.PolymerApiUtil;
import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.means.module.CommonInterface;
import com.dalsavia.base.means.proxy.QjUserExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据分发器，组装角色参数后发送
 *
 */
public class DataDispatcher {

    /**
     * 发送数据，这里的数据主要是角色等级相关
     * @param common      module interface
     * @param extraData   data
     * @param uid         user's uid
     * @param nafRoleType type
     */
    public static void sendRoleData(CommonInterface common, QjUserExtraData extraData, String uid, int nafRoleType) {

        // The map is built, and the spare map possibly changed, even for types that post nothing.
        Map<String, String> params = getBaseParam(extraData);
        params.put("user_id", uid);

        String url;
        // Type 2 posts to role/add, 3 to role/login and 4 to role/level, the same numbers as
        // MonitorListener's create-role, enter-game and level-up constants. Any other type returns
        // without a request.
        switch (nafRoleType){
            case 2:
                url = PolymerUrls.getInstance().getUrl(3, "role", "add");
                PolymerApiUtil.postNafDataApi(common, url, params);
                break;
            case 3:
                url = PolymerUrls.getInstance().getUrl(3, "role", "login");
                PolymerApiUtil.postNafDataApi(common, url, params);
                break;
            case 4:
                url = PolymerUrls.getInstance().getUrl(3, "role", "level");
                PolymerApiUtil.postNafDataApi(common, url, params);
                break;
            default:
                break;
        }
    }

    private static Map<String, String> getBaseParam(QjUserExtraData oriParams) {
        String sparePara = getMapToString(oriParams.getSpare());

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("role_id", oriParams.getRoleId());
        hashMap.put("role_name", oriParams.getRoleName());
        hashMap.put("role_level", oriParams.getRoleLevel()+"");
        hashMap.put("server_id", oriParams.getServerId()+"");
        hashMap.put("server_name",oriParams.getServerName());
        hashMap.put("vip_level", oriParams.getVip() + "");
        hashMap.put("balance", oriParams.getRemainCoinNum() + "");
        hashMap.put("guild_name", oriParams.getPartyName());
        hashMap.put("guild_id", oriParams.getPartyId() + "");
        hashMap.put("fighting", oriParams.getPower() + "");
        hashMap.put("spare", sparePara);
        return hashMap;
    }

    /**
     * A null spare map becomes an empty string, not "{}". When the map holds a non-empty value
     * under the key checked below, that value is also written under transform_level into the map
     * getSpare returned, so both keys appear in the JSON.
     */
    private static String getMapToString(HashMap<String, String> map){
        if (map == null)
            return "";

        if (!TextUtils.isEmpty(map.get("reincamation"))){
            map.put("transform_level",map.get("reincamation"));
        }

        return new JSONObject(map).toString();
    }
}
