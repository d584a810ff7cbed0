/*
 * Finds this machine's IPv4 addresses and the MAC of the adapter that holds a given address.
 * authOSInfo joins the two, so a license entry is confirmed only when the address is local and its
 * adapter's MAC matches.
 */
package com.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OSUtil {

	/**
	 * 本机已启用网卡上的 IPv4 地址（不含回环地址）
	 */
	public static List<String> getIps() {
		List<String> ips = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Interfaces that are down or loopback are skipped entirely. The per-address check
				// below also drops loopback addresses on other adapters.
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						ips.add(address.getHostAddress());
				}
			}
		} catch (Exception e) {
			// An error stops the scan and returns whatever addresses were collected so far.
			e.printStackTrace();
		}
		return ips;
	}

	/**
	 * 持有该 IP 的网卡的 MAC 地址（XX-XX-XX-XX-XX-XX），没有则为 null
	 */
	public static String getMac(String ip) {
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			byte[] mac = null == ni ? null : ni.getHardwareAddress();
			if (null == mac)
				return null;
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				// %02X prints a negative byte as unsigned, so (byte)-85 becomes "AB". Separators
				// go only between bytes, as in 00-1A-2B-3C-4D-5E.
				sb.append(sb.length() > 0 ? "-" : "").append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 本机是否在该 MAC 的网卡上持有该 IP
	 */
	public static boolean authOSInfo(String ip, String mac) {
		// Case is ignored, so a lowercase MAC in a license still matches. An address not held
		// locally makes getMac return null, and the result is false.
		return null != mac && mac.equalsIgnoreCase(getMac(ip));
	}
}
