/*
 * Reads a network interface's hardware address by running a shell `cat` on a sysfs file and
 * returning the first trimmed output line. It returns null if nothing is read or an IOException
 * occurs. The two methods share no state. An enum pairs provider constants with display text.
 */
package com.letv.tvos.statistics.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public final class DeviceUtil {
	
	/**
     * 获取无线mac地址
     * read(/sys/class/net/wlan0/address)
     * @return 无线地址
     */
    public static String getWlanMacAddress() {
        // Stays null when the command prints nothing or when exec or reading throws.
        String mac = null;
        // Starts non-null so the loop condition passes on its first check.
        String line = "";
        String macAddress = "cat /sys/class/net/wlan0/address ";

        try {
            Process pp = Runtime.getRuntime().exec(macAddress);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Stops at the first non-null line via break, or when readLine returns null at end of
            // stream.
            for (; null != line;) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            // The exception is printed, not rethrown, so the caller sees null.
            ex.printStackTrace();
        }
        return mac;
    }

    /**
     * 获取有线mac地址 read(/sys/class/net/eth0/address)
     * @return 有线地址
     */
    public static String getEthMacAddress() {
        String mac = null;
        String line = "";
        // Same steps as the wireless method, but for eth0.
        String macAddress = "cat /sys/class/net/eth0/address ";
        try {
            Process pp = Runtime.getRuntime().exec(macAddress);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != line;) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return mac;
    }

	public enum ProviderName {
		chinaMobile("中国移动"), // 中国移动
		chinaUnicom("中国联\ufffd?"), // 中国联�?
		chinaTelecom("中国电信"), // 中国电信
		chinaNetcom("中国网\ufffd?"), // 中国网�?
		other("未知"); // 未知
		
		private String text;
		
		/**
		 * Each constant's text is fixed here and returned unchanged by getText.
		 */
		ProviderName(String text){
			this.text = text;
		}
		
		public final String getText(){
			return this.text;
		}
				
	}
    
}
