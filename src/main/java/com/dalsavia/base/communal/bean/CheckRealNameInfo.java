package com.dalsavia.base.communal.bean;

/**
 * 实名信息
 */
public class CheckRealNameInfo {
}
