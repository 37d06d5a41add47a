/*
 * A payment or withdrawal order made Parcelable so an Intent can carry it between components. The
 * protected Parcel constructor and writeToParcel together fix the wire format. They must read and
 * write the same fields, with the same types, in exactly the same order. Anything else only holds
 * values for the other parts of the SDK.
 */
package com.dalsavia.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One payment (or withdrawal) order; PaymentActivity receives it as the Intent extra "params".
 */
public class PayInfo implements Parcelable {
    private String uid;
    private int amount;
    private String callbackInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String timesTamp;
    private String order_id;
    private String extension;
    private String payUrl;
    private String payOrderQuery;

    /**
     * Leaves every String null and amount at 0 until the setters fill them in.
     */
    public PayInfo() {
    }

    /**
     * Rebuilds the object in the exact order that writeToParcel used. If the order or the field
     * types ever differ between the two, later fields read shifted data. For example, moving
     * amount after callbackInfo on only one side would make readInt consume string bytes. Any new
     * field must be added at the same position in both methods.
     */
    protected PayInfo(Parcel in) {
        uid = in.readString();
        amount = in.readInt();
        callbackInfo = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        timesTamp = in.readString();
        order_id = in.readString();
        extension = in.readString();
        payUrl = in.readString();
        payOrderQuery = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        // amount is the only field that is not a String, so it is written with writeInt; the
        // constructor must read it with readInt at this same position.
        dest.writeInt(amount);
        dest.writeString(callbackInfo);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(timesTamp);
        dest.writeString(order_id);
        dest.writeString(extension);
        dest.writeString(payUrl);
        dest.writeString(payOrderQuery);
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels a PayInfo, so the field
     * must stay public static final. newArray lets the framework build typed arrays when it
     * unparcels lists.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayOrderQuery() {
        return payOrderQuery;
    }

    public void setPayOrderQuery(String payOrderQuery) {
        this.payOrderQuery = payOrderQuery;
    }
}
