package com.velronor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Process;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the device's own figures, which Robolectric lacks: its memory from this machine's
 * /proc/meminfo, the gateway of its network from this machine's default route (/proc/net/route),
 * and the WRITE_SETTINGS grant that the manifest asks for.
 */
public class Device {
  public static void setUp(Context context) throws IOException {
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
      String[] field = line.split("\\s+");
      if (field[0].equals("MemTotal:")) {
        memory.totalMem = Long.parseLong(field[1]) * 1024;
      } else if (field[0].equals("MemAvailable:")) {
        memory.availMem = Long.parseLong(field[1]) * 1024;
      }
    }
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

    DhcpInfo dhcp = new DhcpInfo();
    for (String line : Files.readAllLines(Paths.get("/proc/net/route"))) {
      String[] field = line.trim().split("\\s+");
      if (field[1].equals("00000000")) {
        // the gateway as the kernel writes it, in the byte order that DhcpInfo keeps
        dhcp.gateway = (int) Long.parseLong(field[2], 16);
        break;
      }
    }
    shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);

    setWriteSettings(context, true);
  }

  public static void setWriteSettings(Context context, boolean granted) {
    shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
      Process.myUid(), context.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
  }
}
