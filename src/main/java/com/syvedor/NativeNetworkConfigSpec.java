/*
 * Declares the JavaScript-facing contract of a native network-settings module: a subclass
 * implements static or DHCP Ethernet setup, queries for IPv4 address, subnet and gateway, and an
 * NTP server setter.
 */
package com.syvedor;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNetworkConfigSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "SyveDor";

  public NativeNetworkConfigSpec(ReactApplicationContext reactContext) {
    super(reactContext);

  }

  @Override @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void ethernetStaticIP(String ipAddress, String subnetMask, String defaultGateway, String dnsServer, Promise promise);

  @ReactMethod
  public abstract void ethernetDHCP(Promise promise);

  @ReactMethod
  public abstract void getIPV4Address(Promise promise);

  @ReactMethod
  public abstract void getSubnet(Promise promise);

  @ReactMethod
  public abstract void getGatewayIPAddress(Promise promise);

  /**
   * Unlike the other calls it takes no Promise, so JavaScript learns nothing of success or
   * failure.
   */
  @ReactMethod
  public abstract void setNtpServer(String ntpServer);

}
