/*
 * Builds a host and checks that each of the eight module names finds a module reporting that same
 * name, so a module registered under another name fails here.
 */
package com.velronor;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.velronor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void theStartRegistersEveryModuleByItsName() throws Exception {
    Host host = new Host();
    for (String name : new String[] {"DalriRex", "FennoLio", "FenvoVel", "IxteDor", "MelleRo", "RalreLio", "SyveDor", "TaldaBex"}) {
      NativeModule module = host.module(name);
      assertEquals(name, module.getName());
    }
  }
}
