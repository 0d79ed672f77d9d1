package com.velronor.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's proximity-backlight service: receives its two actions and prints the
 * extras of each.
 */
public class ProximityBacklight extends BroadcastReceiver {
  /** Each broadcast received, as its action and its extras. */
  public final List<String> received = new CopyOnWriteArrayList<>();

  public ProximityBacklight register(Context context) {
    IntentFilter filter = new IntentFilter("com.example.proximitybacklight2.setThresholdDistance");
    filter.addAction("com.example.proximitybacklight2.setSensitivity");
    context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
    return this;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    StringBuilder text = new StringBuilder(intent.getAction());
    for (String key : new java.util.TreeSet<>(intent.getExtras().keySet())) {
      text.append(' ').append(key).append('=').append(intent.getExtras().get(key));
    }
    System.out.println("proximity-backlight " + text);
    received.add(text.toString());
  }
}
