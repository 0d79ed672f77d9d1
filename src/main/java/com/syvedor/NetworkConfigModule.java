package com.syvedor;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class NetworkConfigModule extends NativeNetworkConfigSpec {
  /**
   * Read only by getGatewayIPAddress for the DHCP gateway.
   */
  WifiManager wifi;

  NetworkConfigModule(ReactApplicationContext context) {
    super(context);
    wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  public static String NAME = "SyveDor";

  @ReactMethod
  public void ethernetStaticIP(String ipAddress, String subnetMask, String defaultGateway, String dnsServer, Promise promise) {
    String data = ipAddress + "," + subnetMask + "," + defaultGateway + "," + dnsServer;
    ethernetConfig(data, promise);
  }


  @ReactMethod
  public void ethernetDHCP(Promise promise) {
    ethernetConfig("dhcp", promise);
  }

  @ReactMethod
  public void setNtpServer(String ntpServer) {
    // The value ends up in a shell command line, so only plain host names and addresses are passed on
    if (ntpServer == null || !ntpServer.matches("[A-Za-z0-9.:-]+")) {
      return;
    }
    // No result reaches JavaScript: sucmd swallows socket errors and this method has no promise.
    sucmd("su 0 settings put global ntp_server " + ntpServer);
  }

  @ReactMethod
  public void getIPV4Address(final Promise promise) {
      // Enumeration runs on a new thread so the bridge call returns at once; the promise is
      // settled from that thread.
      final Runnable runnable = new Runnable() {
        public void run() {
            String ipaddr = null;
          try {
            List<InterfaceAddress> inetAddresses = getInetAddresses();
            for (InterfaceAddress inetAddress : inetAddresses) {
                if (!inetAddress.getAddress().isLoopbackAddress()) {
                    if (inetAddress.getAddress() instanceof Inet4Address) {
                        String hostAddress = inetAddress.getAddress().getHostAddress();
                        // Each accepted address overwrites the previous one, so the last
                        // non-loopback IPv4 address outside DSLITE_LIST wins; if none qualifies
                        // the promise resolves null.
                        if (!inDSLITERange(hostAddress)) {
                            ipaddr = hostAddress;
                        }
                    }
                }
            }

            promise.resolve(ipaddr);
          } catch (Exception e) {
            promise.resolve("0.0.0.0");
          }
        }
      };
      Thread thread = new Thread(runnable);
      thread.start();
  }

  /**
   * Matched as exact strings against getHostAddress output, so only these eight dotted forms are
   * filtered.
   */
  public static List<String> DSLITE_LIST = Arrays.asList(
    "192.0.0.0",
    "192.0.0.1",
    "192.0.0.2",
    "192.0.0.3",
    "192.0.0.4",
    "192.0.0.5",
    "192.0.0.6",
    "192.0.0.7"
  );

  private Boolean inDSLITERange(String addr) {
    return DSLITE_LIST.contains(addr);
  }

  @ReactMethod
  public void getSubnet(final Promise promise) {
    final Runnable runnable = new Runnable() {
      public void run() {
        try{
          for (Enumeration<NetworkInterface> enumInt = NetworkInterface.getNetworkInterfaces(); enumInt.hasMoreElements();) {
            NetworkInterface intf = enumInt.nextElement();
            if (!intf.isLoopback() && intf.isUp()) {
                // Inet addresses are walked in step with the interface addresses to skip IPv6 entries
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                List<InterfaceAddress> interfaceAddresses = intf.getInterfaceAddresses();
                for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                  if(enumIpAddr.nextElement() instanceof Inet6Address) continue;
                  int prefix = interfaceAddress.getNetworkPrefixLength();
                  promise.resolve(intToIP(prefix));
                  return;
                }    
            }
          }
          promise.resolve("0.0.0.0");
        } catch(Exception e) {
          promise.resolve("0.0.0.0");
        }
      }
    };
    Thread thread = new Thread(runnable);
    thread.start();
  }

  @ReactMethod
  public void getGatewayIPAddress(final Promise promise) {
    final Runnable runnable = new Runnable() {
        public void run() {
            try{
                DhcpInfo d = wifi.getDhcpInfo();
                String gatewayIP = String.format("%d.%d.%d.%d",
                        (d.gateway & 0xff), (d.gateway >> 8 & 0xff),
                        (d.gateway >> 16 & 0xff), (d.gateway >> 24 & 0xff));
                promise.resolve(gatewayIP);
            }catch(Exception e){
                promise.resolve("0.0.0.0");
            }
        }
    };
    Thread thread = new Thread(runnable);
    thread.start();
  }

  /**
   * Gathers every address of every interface, loopback and down ones included, so callers must
   * filter; if enumeration throws, the error is logged and the addresses gathered so far are
   * returned.
   */
  private List<InterfaceAddress> getInetAddresses() {
    List<InterfaceAddress> interfaceAddresses = new ArrayList<>();
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface networkInterface = en.nextElement();
        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
          interfaceAddresses.add(interfaceAddress);
        }
      }
    } catch (Exception ex) {
      Log.e("Network Config", ex.toString());
    }
    return interfaceAddresses;
  }

  private String intToIP(int prefixLength){
    String octets[] = {"", "", "", ""};
    int bitCount = 0;
    for (int position = 0; position < 4; position++) {
      for (int index = 0; index < 8; index++) {
        if (++bitCount <= prefixLength) {
          octets[position] += "1";
        } else {
          octets[position] += "0";
        }
      }
    }
    return Integer.parseInt(octets[0],2) + "." + Integer.parseInt(octets[1],2) + "." + Integer.parseInt(octets[2],2) + "." + Integer.parseInt(octets[3],2);
  }

  private static void sucmd(String command) {
    String message = command + "\0";
    // Connection and write errors are swallowed, so callers cannot tell whether the command was
    // delivered.
    try (LocalSocket s = new LocalSocket()) {
      LocalSocketAddress sa = new LocalSocketAddress("su_server", LocalSocketAddress.Namespace.RESERVED);

      s.connect(sa);
      Log.d("su_server", "message= "+ message);
      s.getOutputStream().write(message.getBytes());
      s.getOutputStream().flush();

      s.getOutputStream().close();
    }
    catch(IOException e) {
    }
  }

  private void ethernetConfig(String data, Promise promise) {
    try (LocalSocket s = new LocalSocket()) {
      // The one-argument constructor uses the abstract namespace, unlike the reserved-namespace su
      // socket.
      LocalSocketAddress sa = new LocalSocketAddress("com.zyk.ethernetconfig.localsocket");
      s.connect(sa);
      s.getOutputStream().write(data.getBytes());
      s.getOutputStream().flush();
      s.getOutputStream().close();
      // "Passed" only confirms the payload was written; no reply is read.
      promise.resolve("Passed");
    } catch (IOException e) {
      promise.reject(e.getMessage());
    }
  }

  @Override
  public String getName() {
    return NAME;
  }
}
