package com.velronor.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start here: Robolectric, the Android host, starts MainApplication from the manifest,
 * then the React Native host stand-in runs the calls of the file that the setting {@code calls}
 * names, one a line, as the JS side would make them, with the device's figures and daemons and the controller's
 * WebSocket server (on the port of the setting {@code velronor.controllerPort}) stood in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    Host host = new Host();
    Device.setUp(host.application);
    new ProximityBacklight().register(host.application);
    try (Daemons daemons = new Daemons().start();
         ControllerServer controller = new ControllerServer().start(Integer.getInteger("velronor.controllerPort", 8765))) {
      System.out.println("controller stand-in at " + controller.url());
      for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
        host.run(line);
        host.settle(100);
      }
      host.settle(1000);
    }
  }
}
