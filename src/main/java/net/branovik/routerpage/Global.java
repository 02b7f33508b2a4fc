/*
 * Holds state and helpers shared across the app: the privacy policy URL, IP strings filled by
 * HomeActivity, IPv4 formatting, and a lookup that reads the kernel ARP table to turn an IP into a
 * MAC address.
 */
package net.branovik.routerpage;

import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class Global {
    public static final String PRIVACY_POLICY_URL = "http://apps.example/privacy-policy.html";

    static String intToIp(int addr) {
        return Formatter.formatIpAddress(addr);
    }

    /**
     * Both start empty and are only set once HomeActivity reads DHCP info on a connected Wi-Fi
     * network.
     */
    static String router_ip = "";
    static String this_device_ip = "";

    // for example, give the parameter 30:C7:AE:AB:38:A3 result will be 30C7AE
    public static String getFirstSixMacNo(String input) {
        // Input with fewer than six hex digits after removing colons makes substring throw.
        return input.replace(":", "").substring(0, 6).toUpperCase();
    }

    public static String getMacFromArpCache(String ip) {
        if (ip == null)
            return null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Splits on runs of spaces. In /proc/net/arp the columns are IP address, HW type,
                // flags and HW address, so index 3 is the MAC. The header line never matches
                // because its first field is not an IP.
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 4) && ip.equals(splitted[0])) {
                    // Only the first entry for this IP is considered
                    String mac = splitted[3];
                    // Each dot matches any character, so this checks only the 17-character
                    // colon-separated shape.
                    if (mac.matches("..:..:..:..:..:..")) {
                        return mac;
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            // Read errors are printed and swallowed, so the method falls through and returns null.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
