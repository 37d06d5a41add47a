/*
 * Adds no fields; CrashHandler uses it only to read the envelope code after a crash-log upload.
 */
package com.dalsavia.base.communal.bean;

public class LogStatus extends BaseResultInfo {
}
