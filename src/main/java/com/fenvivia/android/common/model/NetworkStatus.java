package com.fenvivia.android.common.model;

/**
 * 网络状态信息: 是否已连接、是否使用代理及代理主机和端口
 */
public final class NetworkStatus{
	
	/**
	 * 是否已连接网络
	 */
	private boolean connected;
	
	/**
	 * 是否使用代理
	 */
	private boolean useProxy;
	
	/**
	 * 网络名称
	 */
	private String networkName;
	
	/**
	 * 代理主机(代理时使用)
	 */
	private String proxyHost;
	
	/**
	 * 代理端口(代理时使用)
	 */
	private int proxyPort;
	
	/**
	 * 构造函数
	 */
	public NetworkStatus() {
		// The defaults report connected and no proxy, so a status that is never filled in reads as
		// connected. Strings start empty rather than null.
		connected = true;
		useProxy = false;
		networkName = "";
		proxyHost = "";
		proxyPort = 0;
	}
	
	/**
	 * 是否已连接网络
	 * 
	 * @return 是否已连接网络
	 */
	public final boolean isConnected() {
		return connected;
	}

	/**
	 * 设置是否已连接网络
	 *
	 * @param v 是否已连接网络
	 */
	public final void setConnected(boolean v) {
		connected = v;
	}

	/**
	 * 设置是否使用代理
	 * @param v 是否使用代理
	 */
	public final void setUseProxy(boolean v) {
		useProxy = v;
	}
	
	/**
	 * 设置网络名称
	 * @param v 网络名称
	 */
	public final void setNetworkName(String v) {
		networkName = v;
	}
	
	/**
	 * 设置代理主机
	 * 
	 * @param v 代理主机
	 */
	public final void setProxyHost(String v) {
		proxyHost = v;
	}
	
	/**
	 * 设置代理端口
	 * 
	 * @param v 代理端口
	 */
	public final void setProxyPort(int v) {
		proxyPort = v;
	}
	
}
