/*
 * Checks the commands that DalriRex, FennoLio and SyveDor send to their daemons, and what their
 * promises answer. Daemons is started before each test and closed after it. Every command it reads
 * lands in its received queue as one string.
 */
package com.velronor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrirex.NativeSleepSpec;
import com.fennolio.NativeUpdaterSpec;
import com.syvedor.NativeNetworkConfigSpec;
import com.velronor.host.Daemons;
import com.velronor.host.Host;
import com.velronor.host.ProximityBacklight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DaemonsTest {
  private Host host;
  private Daemons daemons;
  private NativeSleepSpec sleep;
  private NativeUpdaterSpec updater;
  private NativeNetworkConfigSpec network;

  @Before
  public void setUp() throws Exception {
    host = new Host();
    daemons = new Daemons().start();
    sleep = (NativeSleepSpec) host.module("DalriRex");
    updater = (NativeUpdaterSpec) host.module("FennoLio");
    network = (NativeNetworkConfigSpec) host.module("SyveDor");
  }

  @After
  public void tearDown() throws Exception {
    daemons.close();
  }

  private String received() throws InterruptedException {
    // On timeout poll returns null, so a command that never arrives fails the assertion instead of
    // hanging the test.
    return daemons.received.poll(5, SECONDS);
  }

  @Test
  public void setDimTimeoutSendsTheDimAndTheOffTimeout() throws Exception {
    // each daemon reads on a thread of its own, so the two may report in either order
    Answer answer = new Answer();
    sleep.set_dim_timeout("30", answer.promise);
    assertEquals(true, answer.await().resolved);
    assertEquals(Set.of("DisplayDimTimeout 30", "DisplayOffTimeout 11"), Set.of(received(), received()));

    // This promise is not awaited; the two received calls wait for the commands instead. Never is
    // expected to bring an off timeout of 0.
    sleep.set_dim_timeout("Never", new Answer().promise);
    assertEquals(Set.of("DisplayDimTimeout Never", "DisplayOffTimeout 0"), Set.of(received(), received()));
  }

  @Test
  public void withoutItsDaemonACallRejects() throws Exception {
    // With the daemons closed, one call into each of the three modules is expected to reject.
    daemons.close();
    Answer dim = new Answer();
    sleep.set_dim_timeout("30", dim.promise);
    assertNotNull(dim.await().rejected);
    Answer update = new Answer();
    updater.update_apk("/sdcard/update.apk", update.promise);
    assertNotNull(update.await().rejected);
    Answer ethernet = new Answer();
    network.ethernetDHCP(ethernet.promise);
    assertNotNull(ethernet.await().rejected);
  }

  @Test
  public void wakeOnProximityBroadcastsTheThresholdThenTheSensitivity() throws Exception {
    ProximityBacklight backlight = new ProximityBacklight().register(host.application);
    Answer answer = new Answer();
    sleep.wake_on_proximity(5.7, answer.promise);
    // Robolectric delivers the queued broadcasts on the main looper, so idling it runs them before
    // the list is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(true, answer.await().resolved);
    // 5.7 is expected as a ThresholdDistance of 5, with the fraction dropped, sent alone first and
    // then again beside Sensitivity=0.
    assertEquals(Arrays.asList("com.example.proximitybacklight2.setThresholdDistance ThresholdDistance=5",
      "com.example.proximitybacklight2.setSensitivity Sensitivity=0 ThresholdDistance=5"), backlight.received);
  }

  @Test
  public void sendProximityEventSendsTen() throws Exception {
    sleep.send_proximity_event();
    assertEquals("proximity_event 10", received());
  }

  @Test
  public void updateApkInstallsThePathAsOneArgument() throws Exception {
    Answer answer = new Answer();
    updater.update_apk("/sdcard/it's new.apk", answer.promise);
    assertEquals(null, answer.await().rejected);
    // The path sits in single quotes and its own quote becomes '\'' (close, escaped quote,
    // reopen), so a POSIX shell reads one argument with the space kept; a NUL character ends the
    // command.
    assertEquals("su_server pm install -r '/sdcard/it'\\''s new.apk'\0", received());
  }

  @Test
  public void ethernetSendsTheStaticAddressOrDhcp() throws Exception {
    Answer answer = new Answer();
    network.ethernetStaticIP("10.0.0.20", "255.255.255.0", "10.0.0.1", "10.0.0.2", answer.promise);
    assertEquals("Passed", answer.await().resolved);
    // The four static values are expected to be joined by commas in the order they were passed.
    assertEquals("com.zyk.ethernetconfig.localsocket 10.0.0.20,255.255.255.0,10.0.0.1,10.0.0.2", received());
    network.ethernetDHCP(new Answer().promise);
    assertEquals("com.zyk.ethernetconfig.localsocket dhcp", received());
  }

  @Test
  public void setNtpServerSendsOnlyAPlainHost() throws Exception {
    // Only the plain host is expected to arrive; the host followed by a semicolon and a second
    // word must not be sent.
    network.setNtpServer("pool.ntp.org; reboot");
    network.setNtpServer("pool.ntp.org");
    assertEquals("su_server su 0 settings put global ntp_server pool.ntp.org\0", received());
  }
}
