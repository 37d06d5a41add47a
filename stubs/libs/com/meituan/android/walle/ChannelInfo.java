// Stands in for Walle's ChannelInfo (com.meituan.android.walle:library), which Maven Central does not
// serve: the channel and the other key/values written into the APK Signing Block.
package com.meituan.android.walle;

import java.util.Map;

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    /** Every key of the channel block but "channel". */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
