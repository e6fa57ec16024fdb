/*
 * Ordered host list built lazily from the constructor array on the first getCurrentHost call.
 * index picks the current entry, and setCurrentHost moves a host to the front and resets index.
 * copy produces an instance that shares the array but has its own list.
 */
package com.letv.net.util;

import java.util.ArrayList;

/**
 * 特殊的数组类型
 */
public class HostList {

	public ArrayList<String> hosts;

	private final String[] initialHosts;
	public int index = 0;
	private String currentHost;

	private HostList(String[] arrayHosts) {
		initialHosts = arrayHosts;
	}

	public final String getCurrentHost() {
		if (initialHosts == null) {
			return null;
		}
		if (hosts == null) {
			synchronized (HostList.class) {
				hosts = new ArrayList<String>();
				for (String host : initialHosts) {
					hosts.add(host);
				}
			}
		}

		synchronized (this) {
			// An index past the end, such as 2 with two hosts, gives null.
			if (hosts.size() > index) {
				return hosts.get(index);
			}
		}
		return null;
	}

	public final synchronized void copyTo(HostList hostList) {
		if (hostList == null) {
			return;
		}
		hostList.hosts = (this.hosts != null ? (ArrayList<String>) this.hosts.clone()
				: null);
		hostList.index = this.index;
		hostList.currentHost = this.currentHost;
	}

	public final synchronized void setCurrentHost(String host) {
		if (currentHost != null && currentHost.equals(host)) {
			return;
		}
		// Example: [a, b, c] with c gives [c, a, b] and index 0. A host not in the list is
		// inserted, which grows the list. Before the list is built, nothing changes.
		if (hosts != null) {
			index = 0;
			currentHost = host;
			hosts.remove(host);
			hosts.add(0, host);
		}
	}

	public final synchronized HostList copy() {
		HostList newHostList = new HostList(initialHosts);
		copyTo(newHostList);
		return newHostList;
	}

	/**
	 * clone the object deeply
	 */
	@Override
	public Object clone() {
		return copy();
	}
}
