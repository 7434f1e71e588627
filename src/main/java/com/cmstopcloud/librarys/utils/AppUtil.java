/*
 * Stores Java-serialised objects as files in the app's private files folder, one file per key.
 * Also finds a local IPv4 address and appends ids to a comma-separated list in the default shared
 * preferences. Failures are printed and turned into null or "", never thrown.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppUtil {
    /**
     * Preference key of the comma-separated id list that addStringToReadedString grows.
     */
    private static final String READED_KEY = "readed_string";

    /**
     * Reads the object saved under key in the app's files, or null when there is none or it
     * cannot be read.
     */
    public static Object loadDataFromLocate(Context context, String key) {
        // The key is used as the file name, so saving and loading with the same key meet at one
        // file.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        // Try-with-resources closes the stream. A corrupt file or an unknown class gives null, the
        // same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises data to a file named key in the app's files; data must be Serializable at run
     * time. Failures are printed only.
     */
    public static void saveDataToLocate(Context context, String key, Object data) {
        // FileOutputStream replaces any earlier file for the key.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first IPv4 address of a network interface that is up and not loopback, or "" when
     * there is none.
     */
    public static String getLocalIP() {
        try {
            // Interfaces come in the system's enumeration order, so "first" means first in that
            // order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, and the interface's next address is tried.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends id and a comma to the read-ids string kept in the default preferences.
     */
    public static synchronized void addStringToReadedString(Context context, String id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Read, append and write in one synchronized call, so two calls in this process cannot
        // lose an id. Example: "" becomes "12,", then "12,15,". Duplicates are not checked, and
        // apply saves asynchronously.
        sp.edit().putString(READED_KEY, sp.getString(READED_KEY, "") + id + ",").apply();
    }
}
