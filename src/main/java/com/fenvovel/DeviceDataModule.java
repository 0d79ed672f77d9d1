/*
 * Collects device details for JavaScript as a React Native native module: version code and name
 * from the package manager, the incremental OS build, the secure Android ID, a device type taken
 * from the product name, and memory and CPU usage. getDeviceData reads all of these on each call
 * and resolves a map of strings, while getTypedExportedConstants builds a smaller constants map.
 * Lookups fall back to "unknown" or -1 rather than failing the call.
 */
package com.fenvovel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class DeviceDataModule extends NativeDeviceDataSpec {
  public static String NAME = "FenvoVel";

  DeviceDataModule(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Looks up this app's own package with no extra flags and throws NameNotFoundException if it
   * cannot be found, which both callers catch.
   */
  private PackageInfo getPackageInfo(ReactApplicationContext reactContext)
    throws PackageManager.NameNotFoundException {
    String packageName = reactContext.getPackageName();
    PackageManager packageManager = reactContext.getPackageManager();
    return packageManager.getPackageInfo(packageName, 0);
  }

  /**
   * System memory usage percentage
   * @param context Android application context
   * @return -1:data acquisition failed 0~100% current usage rate
   */
  public double getMemoryUsagePercentage(ReactApplicationContext context) {
    ActivityManager activityManager =
      (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (activityManager == null) {
      return -1;
    } else {
      ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(info);

      long totalMem = info.totalMem;
      long freeMem = info.availMem;
      // Used memory is total minus available, so 4 GiB total with 1 GiB available gives 3 GiB used
      // and a usage of 75.0.
      long usedMem = totalMem - freeMem;
      double usage = usedMem * 100.0 / totalMem;

      Log.d("LINKtouch-CPU",
        "total:" + Formatter.formatFileSize(context, totalMem) +
          " free:" + Formatter.formatFileSize(context, freeMem) +
          " used:" + Formatter.formatFileSize(context, usedMem) + " (" + usage + "%)");
      return usage;
    }
  }

  /**
   * CPU utilization.
   *
   * - Get CPU information from the first line of the /proc/stat system file.
   * - idle is the CPU idle time.
   * - iowait is CPU waiting time. The CPU is idle, but a task is waiting for the device to return data.
   * - Both idle and iowait count as idle time.
   *
   * @return -1:data acquisition failed
   */
  private double getCpuUsage() {
    try {
      RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
      // Only the first line, the aggregate "cpu" row, is read; token 0 is that label, so the
      // counters start at index 1, with idle and iowait at indexes 4 and 5.
      String load = reader.readLine();
      String[] toks = load.split("\\s+");

      long idle = Long.parseLong(toks[4]);
      long cpu = 0;
      for (int i = 1; i < toks.length; i++) {
        cpu += Long.parseLong(toks[i]);
      }
      long idleTime = idle + Long.parseLong(toks[5]);
      // The counters accumulate from boot, so one read gives the busy share over that whole span;
      // fields summing to 1000 with idle 800 and iowait 50 give (1000 - 850) * 100 / 1000 = 15.0.
      float result = (float) (cpu - idleTime) * 100 / (float) cpu;

      reader.close();
      return result;
    } catch (Exception ex) {
      return -1;
    }
  }

  /**
   * Get the device type; products whose name contains "melody" or "milano" are LINKtouch devices
   * @return Device Types (LINKtouch, Android)
   */
  private String getDeviceType() {
    String product = Build.PRODUCT;
    // Matching is case-insensitive, and the word may appear anywhere in the product name.
    if (product.toLowerCase().contains("melody") || product.toLowerCase().contains("milano")) {
      return "LINKtouch";
    }

    return "Android";
  }

  @Override
  @ReactMethod
  public void getDeviceData(Promise promise) {
    ReactApplicationContext reactContext = getReactApplicationContext();

    String buildNumber = "unknown";
    String bsp = "unknown";
    String hardwareId = "unknown";
    try {
      PackageInfo pInfo = getPackageInfo(reactContext);
      buildNumber = Integer.toString(pInfo.versionCode);
      bsp = Build.VERSION.INCREMENTAL;
      // This lookup runs last, so when an earlier step throws, hardwareId keeps its "unknown"
      // default.
      hardwareId = Settings.Secure.getString(reactContext.getContentResolver(), "android_id");
    } catch (Exception e) {
      buildNumber = "unknown";
      bsp = "unknown";
    }
    // Get device type
    String deviceType = getDeviceType();
    // Both usages are sent as strings: 75.0 becomes "75.00" and 15.0 becomes "15", while a failed
    // reading shows as "-1.00" or "-1".
    String usedMemory = String.format("%.2f", getMemoryUsagePercentage(reactContext));
    String cpuUsage = String.format("%.0f", getCpuUsage());

    WritableMap data = Arguments.createMap();
    data.putString("buildNumber", buildNumber);
    data.putString("bsp", bsp);
    data.putString("hardwareId", hardwareId);
    data.putString("deviceType", deviceType);
    data.putString("usedMemory", usedMemory);
    data.putString("cpuUsage", cpuUsage);

    promise.resolve(data);
  }

  @Override
  public Map<String, Object> getTypedExportedConstants() {
    ReactApplicationContext reactContext = getReactApplicationContext();

    String appVersion = "unknown";
    String buildNumber = "unknown";
    String bsp = "unknown";
    String deviceType = "unknown";
    try {
      // The package info is fetched once per field, and if either lookup throws, deviceType keeps
      // "unknown" because it is computed after them.
      appVersion = getPackageInfo(reactContext).versionName;
      buildNumber = Integer.toString(getPackageInfo(reactContext).versionCode);
      bsp = Build.VERSION.INCREMENTAL;
      deviceType = getDeviceType();
    } catch (Exception e) {
      appVersion = "unknown";
      buildNumber = "unknown";
      bsp = "unknown";
    }

    final Map<String, Object> constants = new HashMap<>();
    constants.put("appVersion", appVersion);
    constants.put("buildNumber", buildNumber);
    constants.put("bsp", bsp);
    constants.put("deviceType", deviceType);

    return constants;
  }

  @Override
  public String getName() {
    return NAME;
  }
}
