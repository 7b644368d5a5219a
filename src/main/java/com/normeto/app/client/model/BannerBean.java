package com.normeto.app.client.model;

/**
 * One home banner, filled by NormetoClient.parseIndexBanner.
 */
public class BannerBean {
	/**
	 * 点击后打开的链接，为空时不跳转
	 */
	public String url;
	/**
	 * 标题
	 */
	public String name;
	/**
	 * 图片路径，相对于图片服务器
	 */
	public String pic;

	/**
	 * All fields start null and are assigned directly after construction.
	 */
	public BannerBean() {
	}
}
