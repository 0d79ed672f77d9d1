/*
 * Checks the figures that FenvoVel, TaldaBex and SyveDor read from the device: constants, memory
 * and CPU use, brightness, screen mode, volume and network addresses. Device.setUp runs on the
 * application before the modules are fetched. Where a figure depends on the machine, the test
 * computes the expected value itself from the same Android services.
 */
package com.velronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.facebook.react.bridge.ReadableMap;
import com.fenvovel.NativeDeviceDataSpec;
import com.syvedor.NativeNetworkConfigSpec;
import com.taldabex.NativeDeviceSettingsSpec;
import com.velronor.host.Device;
import com.velronor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceFiguresTest {
  private Host host;
  private NativeDeviceSettingsSpec settings;
  private NativeNetworkConfigSpec network;

  @Before
  public void setUp() throws Exception {
    host = new Host();
    Device.setUp(host.application);
    settings = (NativeDeviceSettingsSpec) host.module("TaldaBex");
    network = (NativeNetworkConfigSpec) host.module("SyveDor");
  }

  @Test
  public void constantsGiveTheVersionAndTheDeviceType() throws Exception {
    Map<String, Object> constants = ((NativeDeviceDataSpec) host.module("FenvoVel")).getConstants();
    assertEquals("1.7.2", constants.get("appVersion"));
    assertEquals("20241031", constants.get("buildNumber"));
    assertEquals("Android", constants.get("deviceType"));

    // The product is set before a second Host is built so that its fresh module reads the new
    // value; this product is expected to change the device type away from Android.
    ShadowBuild.setProduct("Milano_Pro");
    assertEquals("LINKtouch", ((NativeDeviceDataSpec) new Host().module("FenvoVel")).getConstants().get("deviceType"));
  }

  @Test
  public void deviceDataReportsMemoryAndCpuUse() throws Exception {
    Answer answer = new Answer();
    ((NativeDeviceDataSpec) host.module("FenvoVel")).getDeviceData(answer.promise);
    ReadableMap data = (ReadableMap) answer.await().resolved;

    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    ((ActivityManager) host.application.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
    assertTrue(memory.totalMem > 0);
    // Used memory is the percent of the total that is not available, with two decimals; for
    // example, 4 GB total with 3 GB available gives 25.00.
    assertEquals(String.format("%.2f", (memory.totalMem - memory.availMem) * 100.0 / memory.totalMem),
      data.getString("usedMemory"));
    double cpu = Double.parseDouble(data.getString("cpuUsage"));
    assertTrue(cpu >= 0 && cpu <= 100);
    assertEquals("20241031", data.getString("buildNumber"));
  }

  @Test
  public void brightnessIsTheWindowsElseTheSystemsOver255() throws Exception {
    Settings.System.putInt(host.application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
    Answer system = new Answer();
    settings.getAppBrightness(system.promise);
    // With no window brightness set, the system value over 255 is expected: 102 / 255 = 0.4.
    assertEquals(0.4, (Double) system.await().resolved, 1e-6);

    // Once the window has its own brightness, 0.25, that value is read back instead of the
    // system's.
    settings.setAppBrightness(0.25);
    assertEquals(0.25f, host.activity.getWindow().getAttributes().screenBrightness, 0);
    Answer window = new Answer();
    settings.getAppBrightness(window.promise);
    assertEquals(0.25, (Double) window.await().resolved, 1e-6);

    host.context.onHostDestroy();
    Answer noActivity = new Answer();
    settings.getAppBrightness(noActivity.promise);
    assertEquals("get app's brightness fail: no activity", noActivity.await().rejected);
  }

  @Test
  public void screenModeIsZeroOrOneAndNeedsThePermission() throws Exception {
    Answer unset = new Answer();
    settings.getScreenMode(unset.promise);
    assertEquals("get screen mode fail", unset.await().rejected);

    // Each pair is the mode written and the mode read back: 0 stays 0, and 3 is expected to read
    // as 1, so the loop ends with 1 stored.
    for (double[] mode : new double[][] {{0, 0}, {3, 1}}) {
      Answer set = new Answer();
      settings.setScreenMode(mode[0], set.promise);
      assertEquals(true, set.await().resolved);
      Answer get = new Answer();
      settings.getScreenMode(get.promise);
      assertEquals((int) mode[1], get.await().resolved);
    }

    // With the write permission withdrawn the call rejects, and the stored mode is still the 1
    // left by the loop, which shows nothing was written.
    Device.setWriteSettings(host.application, false);
    Answer refused = new Answer();
    settings.setScreenMode(0, refused.promise);
    assertEquals("write_settings permission is blocked by system", refused.await().rejected);
    assertEquals(1, Settings.System.getInt(host.application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
  }

  @Test
  public void volumeIsTheMusicStreamsNormalised() throws Exception {
    Answer set = new Answer();
    settings.setVolume(0.6, set.promise);
    assertEquals(true, set.await().resolved);
    Answer get = new Answer();
    settings.getVolume(get.promise);
    // 0.6 of the music stream's range is expected to land on step 9 of 15 and to read back as
    // 9/15.
    assertEquals(9 / 15f, (Float) get.await().resolved, 1e-6);
  }

  @Test
  public void networkReadsGiveAddressMaskAndGateway() throws Exception {
    String address = null;
    String mask = null;
    // The expected address is the last IPv4 address of any non-loopback interface; the expected
    // mask comes from the first such address on an interface that is up.
    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
        if (!networkInterface.isLoopback() && interfaceAddress.getAddress() instanceof Inet4Address) {
          address = interfaceAddress.getAddress().getHostAddress();
          if (mask == null && networkInterface.isUp()) {
            int bits = (int) (0xFFFFFFFFL << (32 - interfaceAddress.getNetworkPrefixLength()));
            mask = (bits >>> 24) + "." + (bits >> 16 & 0xFF) + "." + (bits >> 8 & 0xFF) + "." + (bits & 0xFF);
          }
        }
      }
    }
    Answer ip = new Answer();
    network.getIPV4Address(ip.promise);
    assertEquals(address, ip.await().resolved);
    Answer subnet = new Answer();
    network.getSubnet(subnet.promise);
    // With no such interface, the subnet is expected to be 0.0.0.0.
    assertEquals(mask == null ? "0.0.0.0" : mask, subnet.await().resolved);

    DhcpInfo dhcp = new DhcpInfo();
    // DhcpInfo keeps the first octet in the low byte, so C0, A8, 01, FE read from the low end give
    // 192.168.1.254.
    dhcp.gateway = 0xFE01A8C0;
    shadowOf((WifiManager) host.application.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    Answer gateway = new Answer();
    network.getGatewayIPAddress(gateway.promise);
    assertEquals("192.168.1.254", gateway.await().resolved);
  }
}
