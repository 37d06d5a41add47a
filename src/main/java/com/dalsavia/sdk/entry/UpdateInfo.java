/*
 * Plain data holder for an update check: flag, version, notes, URL, file name.
 */
package com.dalsavia.sdk.entry;

public class UpdateInfo {
    public boolean needUpdate;

    public int code;
    public String updateVersionName;
    public String updateContent;
    public String updateUrl;
    public String fileName;
}
