/*
 * Sets up process-wide state when the app starts: it keeps the application context, opens the
 * DatabaseHelper the screens share and initializes ServerApi, all before any activity is created.
 * The activities read the static fields directly, and the static helpers collect device identity
 * from Wi-Fi and the network interfaces.
 */
package com.jalroza.cobraplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import java.net.NetworkInterface;

public class MyApplication extends Application {
    private static Context context;

    public static DatabaseHelper database;
    public static Activity currentActivity;
    // The package opened last from the main screen
    public static int selectedCategoryId;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // One helper for the whole process, so every screen uses the same database connection.
        database = new DatabaseHelper(context);
        ServerApi.init();
    }

    public static Context getAppContext() {
        return context;
    }

    private static WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static String getWifiMacAddress() {
        return getWifiManager().getConnectionInfo().getMacAddress();
    }

    // The hardware address of the named interface as "AA:BB:CC:DD:EE:FF", or "" when it has none
    public static String getInterfaceMacAddress(String interfaceName) {
        try {
            // getByName returns null for an unknown name; that case and an interface with no
            // hardware address both give an empty string.
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // Each byte becomes two uppercase hex digits, negative bytes included as their
                // unsigned value, so bytes 0x0A and 0xFF give 0A:FF.
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getIpAddress() {
        // formatIpAddress reads the int in little-endian byte order, the order WifiInfo reports,
        // and gives the usual dotted form.
        return Formatter.formatIpAddress(getWifiManager().getConnectionInfo().getIpAddress());
    }
}
