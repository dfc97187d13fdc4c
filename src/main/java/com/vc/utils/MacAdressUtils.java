package com.vc.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/** MAC address of the Wi-Fi interface (the device id "did" sent to the server); "" when none can be read. */
public class MacAdressUtils {

	public static String getMacAdress(Context context) {
		String mac = "";
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
				byte[] bytes = nif.getHardwareAddress();
				if (bytes == null) continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					sb.append(String.format("%02X:", b));
				}
				if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
				mac = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(mac)) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null && info.getMacAddress() != null) {
					mac = info.getMacAddress().toUpperCase();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mac;
	}
}
