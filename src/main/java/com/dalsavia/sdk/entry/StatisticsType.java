package com.dalsavia.sdk.entry;

public class StatisticsType {
	public static final String register = "1";//注册
	public static final String login = "2";//登陆
	public static final String activation = "3";//激活
	public static final String exit = "4";//退出
	public static final String click = "5";//点击
	public static final String download = "6";//下载
	public static final String downloaded = "7";//下载完毕
	public static final String openApp = "8";//打开
}
