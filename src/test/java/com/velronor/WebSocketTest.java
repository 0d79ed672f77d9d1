/*
 * Runs IxteDor against ControllerServer on a loopback port and checks the round trip. A message
 * goes out as a type byte followed by gzip-compressed JSON, and the server echoes it back. The
 * echo reaches the JS side as a message event carrying the type and the parsed data. Events sent
 * to JS are taken from the host's events queue, and one test calls the Utils helpers directly.
 */
package com.velronor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.ixtedor.NativeWebSocketSpec;
import com.ixtedor.Utils;
import com.velronor.host.ControllerServer;
import com.velronor.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {
  private Host host;
  private ControllerServer controller;
  private NativeWebSocketSpec socket;

  @Before
  public void setUp() throws Exception {
    host = new Host();
    // Port 0 lets the system choose a free port, and url() reports the one chosen.
    controller = new ControllerServer().start(0);
    socket = (NativeWebSocketSpec) host.module("IxteDor");
  }

  @After
  public void tearDown() throws Exception {
    socket.close();
    controller.close();
  }

  /**
   * Takes the next event sent to JS, waiting up to five seconds, and fails unless it has the
   * expected name; element 1 holds the payload.
   */
  private Object[] event(String name) throws InterruptedException {
    Object[] event = host.events.poll(5, SECONDS);
    assertEquals(name, event[0]);
    return event;
  }

  @Test
  public void messagesGoToTheControllerAndItsAnswersReachTheJsSide() throws Exception {
    socket.connect(controller.url());
    event("onopen");

    socket.sendMessage("3", "{\"zone\":{\"id\":4,\"light\":{\"on\":true,\"level\":0.5}},\"name\":\"Deck\"}");
    assertEquals("3 {\"zone\":{\"id\":4,\"light\":{\"on\":true,\"level\":0.5}},\"name\":\"Deck\"}", controller.received.poll(5, SECONDS));
    ReadableMap message = (ReadableMap) event("message")[1];
    assertEquals("3", message.getString("messageType"));
    ReadableMap data = message.getMap("data");
    assertEquals("Deck", data.getString("name"));
    assertEquals(0.5, data.getMap("zone").getMap("light").getDouble("level"), 0);

    // A null body is sent as the type byte alone, which the server records as "7 " and echoes
    // bare; the JS side then gets an empty string as data instead of a map.
    socket.sendMessage("7", null);
    assertEquals("7 ", controller.received.poll(5, SECONDS));
    message = (ReadableMap) event("message")[1];
    assertEquals("7", message.getString("messageType"));
    assertEquals("", message.getString("data"));

    socket.close();
    // The server answers a close with the code it received, so 1000 is the code the client closed
    // with.
    assertEquals(1000, ((ReadableMap) event("onclose")[1]).getInt("code"));
  }

  @Test
  public void withoutAConnectionAnErrorReachesTheJsSide() throws Exception {
    socket.sendMessage("1", "{}");
    assertEquals("Websocket is not available", event("onerror")[1]);

    int closedPort;
    // Opening a socket on port 0 and closing it at once yields a port with nothing listening, so
    // the connect is refused.
    try (ServerSocket free = new ServerSocket(0)) {
      closedPort = free.getLocalPort();
    }
    socket.connect("ws://127.0.0.1:" + closedPort);
    assertTrue(((String) event("onerror")[1]).contains("ConnectException"));
  }

  @Test
  public void utilsCompressAndConvertNestedJson() throws Exception {
    byte[] text = "{\"a\":[1,2],\"b\":\"ü\"}".getBytes(StandardCharsets.UTF_8);
    assertEquals("{\"a\":[1,2],\"b\":\"ü\"}", Utils.decompress(Utils.compress(text)));
    // Empty input is expected to decompress to an empty string rather than fail.
    assertEquals("", Utils.decompress(new byte[0]));
    assertArrayEquals(new byte[] {9, 1, 2}, Utils.addMessageType(new byte[] {1, 2}, (byte) 9));
    assertArrayEquals(new byte[] {1, 2}, Utils.removeFirstElement(new byte[] {9, 1, 2}));

    ReadableMap map = Utils.convertJsonObjectToWritableMap(new JSONObject("{\"s\":\"x\",\"i\":3,\"d\":1.5,\"b\":false,\"o\":{\"p\":{\"q\":\"deep\"}}}"));
    assertEquals("x", map.getString("s"));
    assertEquals(3, map.getInt("i"));
    assertEquals(1.5, map.getDouble("d"), 0);
    assertEquals(false, map.getBoolean("b"));
    assertEquals("deep", map.getMap("o").getMap("p").getString("q"));
  }

  @Test
  public void arraysLongNumbersAndNullsInAnAnswerReachTheJsSide() throws Exception {
    socket.connect(controller.url());
    event("onopen");
    socket.sendMessage("3", "{\"ids\":[1,\"two\",[3],{\"n\":null}],\"serial\":12345678901,\"note\":null}");
    ReadableMap data = ((ReadableMap) event("message")[1]).getMap("data");
    // 12345678901 does not fit an int, so it is read as a double; a null field stays as a key
    // holding null rather than being dropped.
    assertEquals("[1,\"two\",[3],{\"n\":null}]", Host.json(data.getArray("ids")));
    assertEquals(12345678901.0, data.getDouble("serial"), 0);
    assertTrue(data.hasKey("note") && data.isNull("note"));
  }
}
