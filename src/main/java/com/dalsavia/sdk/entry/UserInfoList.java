/*
 * Wraps a list of UserInfo entries and serializes them into one string.
 */
package com.dalsavia.sdk.entry;

import java.util.ArrayList;

public class UserInfoList {
	private ArrayList<UserInfo> userInfos;
	
	
	public UserInfoList() {
		userInfos = new ArrayList<UserInfo>();
	}
	
	public UserInfoList(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}

	public ArrayList<UserInfo> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(ArrayList<UserInfo> userInfos) {
		this.userInfos = userInfos;
	}
	
	/**
	 * Joins each entry's toJson with commas inside {list:[ and ]}, so entries a and b give
	 * {list:[a,b]}; an empty list returns null rather than an empty wrapper.
	 */
	public String toJson() {
		StringBuffer sb = new StringBuffer();
		if (userInfos.size() > 0) {
			sb.append("{list:[");
			for (int i = 0; i < userInfos.size(); i++) {
				if (i != userInfos.size() - 1) {
					sb.append(userInfos.get(i).toJson());
					sb.append(",");
				} else {
					sb.append(userInfos.get(i).toJson());
				}
			}
			sb.append("]}");
			return sb.toString();
		}
		return null;
	}
}
