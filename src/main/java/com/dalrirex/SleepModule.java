/*
 * Native module that passes display and proximity settings from JavaScript to system-side
 * services. The proximity event and both display timeouts are written as raw bytes over local
 * sockets in the reserved namespace, while the proximity threshold goes out as broadcast Intents.
 * Each socket method opens a fresh connection, writes once and closes it, so no state is kept
 * between calls.
 */
package com.dalrirex;

import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

public class SleepModule extends NativeSleepSpec {
  SleepModule(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Name returned by getName, under which React Native registers the module.
   */
  public static String NAME = "DalriRex";

  @ReactMethod
  public void send_proximity_event() {
    // Try-with-resources closes the socket; connect or write errors are swallowed, and with no
    // promise nothing reports back to JavaScript.
    try (LocalSocket s = new LocalSocket()) {
      LocalSocketAddress sa = new LocalSocketAddress("proximity_event", LocalSocketAddress.Namespace.RESERVED);
      s.connect(sa);

      String data = "10";
      s.getOutputStream().write(data.getBytes());
      s.getOutputStream().flush();
      s.getOutputStream().close();
    } catch (IOException e) {
  
    }
  }

  @ReactMethod
  public void set_dim_timeout(String value, Promise promise) {
    // "Never" sends "0" as the off timeout and any other value sends "11"; value must be non-null
    // because equals runs before the try.
    String dismissValue = value.equals("Never") ? "0":"11";
    try (LocalSocket s = new LocalSocket()) {
      LocalSocketAddress sa = new LocalSocketAddress("DisplayDimTimeout", LocalSocketAddress.Namespace.RESERVED);
      s.connect(sa);

      s.getOutputStream().write(value.getBytes());
      s.getOutputStream().flush();
      s.getOutputStream().close();
      // The off timeout is sent only after the dim write succeeded, and that call settles the
      // promise; a failure here rejects and skips it.
      set_off_timeout(dismissValue, promise);
    } catch(IOException e) {
      promise.reject(e);
    }
  }

  private void set_off_timeout(String val, Promise promise) {
    try (LocalSocket s = new LocalSocket()) {
      LocalSocketAddress sa = new LocalSocketAddress("DisplayOffTimeout", LocalSocketAddress.Namespace.RESERVED);
      s.connect(sa);

      s.getOutputStream().write(val.getBytes());
      s.getOutputStream().flush();
      s.getOutputStream().close();
      promise.resolve(true);
    } catch (IOException e) {
      promise.reject(e.getMessage());
    }
  }

  @ReactMethod
  public void wake_on_proximity(double threshold, Promise promise) {
      Intent intent = new Intent();
      ReactApplicationContext context = getReactApplicationContext();
      try {
          intent.setAction("com.example.proximitybacklight2.setThresholdDistance");
          // The cast truncates toward zero, so a threshold of 3.7 is sent as 3.
          intent.putExtra("ThresholdDistance",(int) threshold);
          context.sendBroadcast(intent);
    
          intent.setAction("com.example.proximitybacklight2.setSensitivity");
          intent.putExtra("Sensitivity",0);
          context.sendBroadcast(intent);
          
          // Resolves once both broadcasts are sent; whether any receiver handled them is not known
          // here.
          promise.resolve(true);
      }catch (Exception e){
          promise.reject(e.getMessage());
      }
  }

  @Override
  public String getName() {
    return NAME;
  }
}
