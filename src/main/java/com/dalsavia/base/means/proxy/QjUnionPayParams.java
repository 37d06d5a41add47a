/*
 * Holds one payment request: merchant order id, callback URL, spare fields, product pricing, the
 * game role and server, pass-through data, a channel order and an H5 pay URL. Callers fill it
 * through setters. verify() then checks the fields as a group and writes all failures to one error
 * log line. getBuyNum and getPer_price fill defaults into their fields when read. verify() reads
 * the raw fields, so calling those getters first can change its outcome.
 */
package com.dalsavia.base.means.proxy;

import android.text.TextUtils;

import com.dalsavia.base.communal.bean.IOrder;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.base.communal.utils.various.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 支付信息
 */

public class QjUnionPayParams {
    /**
     * Returns the channel order stored by setNafOrder; it is null until that setter runs.
     */
    public IOrder getFusionOrder() {
        return nafOrder;
    }

    public void setNafOrder(IOrder nafOrder) {
        this.nafOrder = nafOrder;
    }

    //商户订单号
    private String orderId;

    //回调地址
    private String callBackUrl;

    //扩展字段
    private HashMap<String, String> spare;

    private long time;

    /**
     * Unit price, where 0 means unset; it is compared with totalPrice and buyNum in verify().
     */
    private int per_price;

    private String partyName;

    /*************************************************商品 start********************************************************/

    //商品id
    private String productId;

    //商品名字
    private String productName;

    //商品描述
    private String productDesc;

    //商品总价
    private int totalPrice;

    //比率
    private int ratio;

    //购买数量
    private int buyNum;

    //剩余游戏虚拟币数量
    private int remainCoinNum;

    /*************************************************商品 end********************************************************/

    /*************************************************游戏角色start********************************************************/
    //服务器id
    private String serverId;
    //服务器名字
    private String serverName;
    //游戏角色id
    private String roleId;
    //游戏角色名
    private String roleName;
    //游戏角色等级
    private int roleLevel;
    //VIP等级
    private String vip;
    /*************************************************游戏角色 end********************************************************/

    //透传数据
    private String extension;

    //渠道订单
    private IOrder nafOrder;

    private String h5PayUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /**
     * Returns the int field widened to float. When it is 0, totalPrice is written into the field
     * for good, so a later setTotalPrice no longer changes it. Example: totalPrice 600 and
     * per_price 0 gives 600.0, and per_price stays 600.
     */
    public float getPer_price() {//单价，未设置时取总价
        if (per_price == 0) {
            per_price = totalPrice;
        }
        return per_price;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * A 0 becomes 1 and is stored back; negative counts come back unchanged. verify() reads the
     * field itself, so buyNum 0 fails verify unless this getter ran first.
     */
    public int getBuyNum() {
        if (buyNum == 0) {
            buyNum = 1;
        }
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getRemainCoinNum() {
        return remainCoinNum;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Stores the decimal text of the number, so 7 becomes "7".
     */
    @Deprecated
    public void setServerId(int serverId) {
        this.serverId = String.valueOf(serverId);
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setH5PayUrl(String url) {
        h5PayUrl = url;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    /**
     * Runs every check instead of stopping at the first one, so one log line lists every problem.
     * Returns false if any required rule fails. A missing serverId only adds a note.
     */
    public boolean verify() {
        StringBuilder exception = new StringBuilder();
        exception.append("FusionPayParams verify:");
        exception.append('\n');
        boolean result = true;
        // Tests the raw field, so the default of 1 that getBuyNum applies is not seen here.
        if (buyNum <= 0) {
            exception.append("buyNum 数据不能小于等于0");
            exception.append('\n');
            result = false;
        }
        if (TextUtils.isEmpty(callBackUrl) || !RegexUtils.isURL(callBackUrl)) {
            exception.append("callBackUrl 参数为空或者不是合法的url");
            exception.append("\n");
            result = false;
        }
        if (TextUtils.isEmpty(orderId)) {
            exception.append("orderId 参数为空");
            exception.append("\n");
            result = false;
        }

        // Uses int arithmetic on the raw fields. Example: per_price 100, buyNum 6 and totalPrice
        // 600 passes. If per_price was never set or read, 0 × buyNum must equal totalPrice, which
        // only holds when totalPrice is 0.
        if (totalPrice != per_price * buyNum) {
            exception.append("totalPrice 不等于 per_price 乘以 buyNum");
            exception.append("\n");
            result = false;
        }

        if (TextUtils.isEmpty(productName)) {
            exception.append("productName 参数为空");
            exception.append("\n");
            result = false;
        }
        // Rejects any digit anywhere in the name, so "10元宝" fails and "元宝" passes. The null guard
        // is needed because the empty-name check above records the failure but does not return.
        Pattern pattern = Pattern.compile("[0-9]+");
        if (productName != null && pattern.matcher(productName).find()) {
            exception.append("productName 参数非法，如:‘元宝’:合法,‘10元宝’:非法'");
            exception.append("\n");
            result = false;
        }
        if (TextUtils.isEmpty(roleId)) {
            exception.append("roleId 参数为空");
            exception.append("\n");
            result = false;
        }
        if (TextUtils.isEmpty(roleName)) {
            exception.append("roleName 参数为空");
            exception.append("\n");
            result = false;
        }

        // serverId 为空只记录提示，不影响校验结果
        if (TextUtils.isEmpty(serverId)) {
            // At this point serverId is null or empty, and %s prints null as the text "null".
            exception.append(String.format(Locale.getDefault(), "serverId 参数为%s 检查该参数是否是正确的", serverId));
            exception.append("\n");
        }
        if (TextUtils.isEmpty(serverName)) {
            exception.append("serverName 参数为空");
            exception.append("\n");
            result = false;
        }
        // Logs at error level on every call, even when all checks pass, in which case only the
        // header is written.
        Logger.e("qiji_game_sdk", exception.toString());
        return result;
    }

    @Override
    public String toString() {
        // Built for logging. spare appears through the map's own toString, and nafOrder is not
        // included.
        return "FusionPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", remainCoinNum=" + remainCoinNum +
                ", serverId=" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", orderId='" + orderId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", time=" + time +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", h5PayUrl='" + h5PayUrl + '\'' +
                ", spare=" + spare +
                '}';
    }

}
