/*
 * Caches resolved IPv4 addresses for each domain and keeps a registry of HTTP DNS servers grouped
 * by ISP. InsertIPs stamps each address with the insert time and the path that produced it.
 * getIPInfo drops entries older than SDnsCommon.MaxDnsCacheExpireTimeMs and hands out copies.
 * Server lists are drawn from the ISP groups that InsertHttpDnsSrv fills, and they are shuffled on
 * every call. Public methods that touch the maps synchronize on this instance.
 */
package com.privonix.smartdns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SmartDatabase {

	private boolean isValidIP(String ip) {
		String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		return ip.matches(regex);
	}

	class Rtt {
		int rtt;
		long timeMs;
	}

	// 一个ip地址
	public static class DnsIPInfo {

		public String ip;

		/**
		 * Bitmask of HTTP_FLAG and GETAPI_FLAG. Bits are only ever set, never cleared, so an
		 * address reported by both paths ends up with 0x3.
		 */
		public int flag;
		public final int HTTP_FLAG = 0x1;
		public final int GETAPI_FLAG = 0x2;

		public long flushTimeMs;// 更新时间

		public String mIsp;// ISP

		public DnsIPInfo(DnsIPInfo src) {
			ip = new String(src.ip);
			flag = src.flag;
			flushTimeMs = src.flushTimeMs;
			mIsp = new String(src.mIsp);
		}

		public DnsIPInfo(String inIP, long flushTimeMs, boolean isHttpDns, String isp) {
			ip = new String(inIP);
			this.flushTimeMs = flushTimeMs;
			setHttpFlag(isHttpDns);
			mIsp = new String(isp);
		}

		public void setHttpFlag(boolean isHttpDns) {
			if (isHttpDns) {
				flag |= HTTP_FLAG;
			} else {
				flag |= GETAPI_FLAG;
			}
		}

		public boolean hasHttpFlag() {
			if ((flag & HTTP_FLAG) != 0)
				return true;
			return false;
		}

		public boolean hasGetAPIFlag() {
			if ((flag & GETAPI_FLAG) != 0)
				return true;
			return false;
		}
	}

	public class HttpDnsInfo {
		String mIsp;// ISP
		String mServerAddr;
		HashSet<Rtt> mRtts = null;

		public HttpDnsInfo(String bundle, String serverAddr) {
			mRtts = new HashSet<Rtt>();
			mIsp = new String(bundle);
			mServerAddr = new String(serverAddr);
		}
	}

	// <domain, <ip1, DnsIPInfo>, <ip2, DnsIPInfo> >
	public HashMap<String, HashMap<String, DnsIPInfo>> mName2IPSet = new HashMap<String, HashMap<String, DnsIPInfo>>();

	/**
	 * Maps a server address to its details. mIsp2Server indexes the same addresses by ISP group,
	 * and the two maps are updated together.
	 */
	public HashMap<String, HttpDnsInfo> mDnsSrvInfos = new HashMap<String, HttpDnsInfo>();
	public HashMap<String, HashSet<String>> mIsp2Server = new HashMap<String, HashSet<String>>();

	// 只拷贝有效的缓存，过期的ip同时被删除
	public synchronized ArrayList<DnsIPInfo> getIPInfo(String domain) {
		// Returns null for an unknown domain, but an empty list when every address has expired,
		// because the domain's map itself is kept.
		HashMap<String, DnsIPInfo> ipset = mName2IPSet.get(domain);
		if (ipset == null) {
			return null;
		}

		Set<String> keySet = ipset.keySet();
		if (keySet == null) {
			return null;
		}

		// Expired addresses are collected here and removed after the loop, since removing from the
		// map while iterating its key set would throw ConcurrentModificationException.
		ArrayList<String> toDeleteIPList = new ArrayList<String>();

		ArrayList<DnsIPInfo> valueList = new ArrayList<DnsIPInfo>();
		DnsIPInfo tmpInfo = null;
		Iterator ipIter = keySet.iterator();
		long nowTimeMs = System.currentTimeMillis();
		while (ipIter.hasNext()) {
			String ip = (String) ipIter.next();
			tmpInfo = ipset.get(ip);
			// With the default lifetime of 180000 ms, an address refreshed 200000 ms ago is
			// dropped, while one refreshed 100000 ms ago is copied out.
			if (nowTimeMs - tmpInfo.flushTimeMs > SDnsCommon.MaxDnsCacheExpireTimeMs.get()) {
				toDeleteIPList.add(ip);
				continue;
			}
			valueList.add(new DnsIPInfo(tmpInfo));
		}

		for (String todel : toDeleteIPList) {
			ipset.remove(todel);
		}

		return valueList;
	}

	// 清空某一个域名的ip缓存
	public synchronized void clearCache(String domain) {
		if (domain == null)
			return;

		mName2IPSet.remove(domain);
	}

	/**
	 * Not synchronized, so it should be given a list already copied out of the cache, such as the
	 * result of getIPInfo. A null input gives a null result.
	 */
	public ArrayList<String> toIPArray(ArrayList<DnsIPInfo> ipinfos) {
		ArrayList<String> iparr = null;
		if (ipinfos != null) {
			iparr = new ArrayList<String>();
			for (DnsIPInfo info : ipinfos) {
				iparr.add(new String(info.ip));
			}
		}
		return iparr;
	}

	/**
	 * Returns how many entries of ips passed isValidIP, including addresses that were already
	 * cached, and skips invalid ones silently. A known address gets a fresh timestamp and the new
	 * path bit but keeps its first ISP. The domain's map is created even when no address is valid.
	 */
	public synchronized int InsertIPs(String domain, ArrayList<String> ips, boolean isHttpDns, String isp) {
		HashMap<String, DnsIPInfo> ipset = mName2IPSet.get(domain);
		if (ipset == null) {
			ipset = new HashMap<String, DnsIPInfo>();
			mName2IPSet.put(domain, ipset);
		}

		DnsIPInfo tmpInfo = null;
		int validIPCnt = 0;
		for (String ip : ips) {
			if (isValidIP(ip)) {
				validIPCnt++;

				// exists ip
				tmpInfo = ipset.get(ip);
				if (tmpInfo != null) {
					tmpInfo.flushTimeMs = System.currentTimeMillis();
					tmpInfo.setHttpFlag(isHttpDns);
				} else {
					ipset.put(ip, new DnsIPInfo(ip, System.currentTimeMillis(), isHttpDns, isp));
				}
			}
		}
		return validIPCnt;
	}

	/**
	 * Returns 0 before touching the maps when ip is invalid, so unlike the list form it never
	 * creates an empty map.
	 */
	public synchronized int InsertIPs(String domain, String ip, boolean isHttpDns, String isp) {

		if (!isValidIP(ip)) {
			return 0;
		}

		HashMap<String, DnsIPInfo> ipset = mName2IPSet.get(domain);
		if (ipset == null) {
			ipset = new HashMap<String, DnsIPInfo>();
			mName2IPSet.put(domain, ipset);
		}

		DnsIPInfo tmpInfo = ipset.get(ip);
		if (tmpInfo != null) {
			tmpInfo.flushTimeMs = System.currentTimeMillis();
			tmpInfo.setHttpFlag(isHttpDns);
		} else {
			ipset.put(ip, new DnsIPInfo(ip, System.currentTimeMillis(), isHttpDns, isp));
		}
		return 1;
	}

	/**
	 * Registers each address under mIsp, replacing any earlier HttpDnsInfo for that address. An
	 * empty list returns before any ISP set is created.
	 */
	public synchronized void InsertHttpDnsSrv(ArrayList<String> serverAddr, String mIsp) {
		if (serverAddr.size() == 0) {
			return;
		}

		HashSet<String> ispset = mIsp2Server.get(mIsp);// 获取该运营商的服务器集合
		if (ispset == null) {
			ispset = new HashSet<String>();
			mIsp2Server.put(mIsp, ispset);
		}

		for (String addr : serverAddr) {
			mDnsSrvInfos.put(addr, new HttpDnsInfo(mIsp, addr));
			ispset.add(addr);
		}
	}

	/**
	 * Each address must already be registered, because its HttpDnsInfo is read to find the ISP set
	 * it belongs to.
	 */
	public synchronized void removeHttpDnsSrv(ArrayList<String> serverAddr) {

		for (String addr : serverAddr) {
			HttpDnsInfo httpinfo = mDnsSrvInfos.get(addr);
			String isp = httpinfo.mIsp;

			HashSet<String> ispset = mIsp2Server.get(isp);
			if (ispset != null) {
				ispset.remove(addr);
			}

			mDnsSrvInfos.remove(addr);
		}
	}

	/**
	 * Returns a shuffled copy of the group's servers, or null when the group is unknown or empty,
	 * so each caller sees a fresh random order.
	 */
	private List<String> getRamdonList(String mIsp) {
		List<String> srvList = null;
		HashSet<String> ispServer = mIsp2Server.get(mIsp);
		if (ispServer != null && ispServer.size() > 0) {
			srvList = new ArrayList<String>(ispServer);
			Collections.shuffle(srvList);
			return srvList;
		}
		return null;
	}

	/**
	 * Builds up to eight servers: one random server from each group in the order CTL, CNC, CMC,
	 * EDU, then a second from each group that has one. With group sizes 5, 2, 2 and 1, the result
	 * has 4 + 3 = 7 entries.
	 */
	private ArrayList<String> _getDefaultHttpDns() {
		ArrayList<String> defaultSrv = new ArrayList<String>();

		List<String> ctl = getRamdonList(SDnsCommon.ISP_CTL);
		List<String> cnc = getRamdonList(SDnsCommon.ISP_CNC);
		List<String> cmc = getRamdonList(SDnsCommon.ISP_CMC);
		List<String> edu = getRamdonList(SDnsCommon.ISP_EDU);

		if (ctl != null && ctl.size() > 0) {
			defaultSrv.add(ctl.get(0));
		}
		if (cnc != null && cnc.size() > 0) {
			defaultSrv.add(cnc.get(0));
		}
		if (cmc != null && cmc.size() > 0) {
			defaultSrv.add(cmc.get(0));
		}
		if (edu != null && edu.size() > 0) {
			defaultSrv.add(edu.get(0));
		}

		if (ctl != null && ctl.size() > 1) {
			defaultSrv.add(ctl.get(1));
		}
		if (cnc != null && cnc.size() > 1) {
			defaultSrv.add(cnc.get(1));
		}
		if (cmc != null && cmc.size() > 1) {
			defaultSrv.add(cmc.get(1));
		}
		if (edu != null && edu.size() > 1) {
			defaultSrv.add(edu.get(1));
		}
		return defaultSrv;
	}

	/**
	 * Picks one random server from each of the four groups except the one whose constant is passed
	 * as exceptBundle, giving at most three entries.
	 */
	private ArrayList<String> _getOnceSrvExcepte(String exceptBundle) {
		ArrayList<String> exceptSrv = new ArrayList<String>();

		List<String> ctl = getRamdonList(SDnsCommon.ISP_CTL);
		List<String> cnc = getRamdonList(SDnsCommon.ISP_CNC);
		List<String> cmc = getRamdonList(SDnsCommon.ISP_CMC);
		List<String> edu = getRamdonList(SDnsCommon.ISP_EDU);

		if (exceptBundle != SDnsCommon.ISP_CTL) {
			if (ctl != null && ctl.size() > 0) {
				exceptSrv.add(ctl.get(0));
			}
		}

		if (exceptBundle != SDnsCommon.ISP_CNC) {
			if (cnc != null && cnc.size() > 0) {
				exceptSrv.add(cnc.get(0));
			}
		}

		if (exceptBundle != SDnsCommon.ISP_CMC) {
			if (cmc != null && cmc.size() > 0) {
				exceptSrv.add(cmc.get(0));
			}
		}

		if (exceptBundle != SDnsCommon.ISP_EDU) {
			if (edu != null && edu.size() > 0) {
				exceptSrv.add(edu.get(0));
			}
		}

		return exceptSrv;
	}

	/**
	 * Puts all servers of the caller's own group first, shuffled, then one from each other group.
	 * For a group of 2 servers, that gives 2 entries plus up to 3 more. An unknown or empty group
	 * falls back to the default list.
	 */
	public synchronized ArrayList<String> getBestHttpDns(String mIsp) {
		ArrayList<String> bestSrv = null;
		// unknown isp
		if (mIsp == SDnsCommon.ISP_UNKNOWN) {
			bestSrv = _getDefaultHttpDns();
		} else {
			List<String> ispServer = getRamdonList(mIsp);
			if (ispServer == null || ispServer.size() == 0) {
				bestSrv = _getDefaultHttpDns();
			} else {
				bestSrv = new ArrayList<String>();
				bestSrv.addAll(ispServer);
				bestSrv.addAll(_getOnceSrvExcepte(mIsp));
			}

		}
		return bestSrv;
	}

	public synchronized ArrayList<String> getDefaultHttpDns() {
		return _getDefaultHttpDns();
	}

	/**
	 * Returns at most cnt random servers from the group. The list is empty when cnt is 0 or less,
	 * and the result is null when the group has no servers.
	 */
	public synchronized ArrayList<String> getHttpDnsSrvWithSameIsp(String mIsp, int cnt) {
		ArrayList<String> httpSrv = null;
		List<String> ispServer = getRamdonList(mIsp);
		if (ispServer != null) {
			httpSrv = new ArrayList<String>();
			int i = 0;
			for (String srv : ispServer) {
				if (++i > cnt)
					break;
				httpSrv.add(srv);
			}
		}

		return httpSrv;
	}

	public synchronized ArrayList<String> getOnceSrvExcepte(String exceptBundle) {
		ArrayList<String> exceptSrv = new ArrayList<String>();
		exceptSrv.addAll(_getOnceSrvExcepte(exceptBundle));
		return exceptSrv;
	}
}
