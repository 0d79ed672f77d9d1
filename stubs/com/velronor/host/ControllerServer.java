package com.velronor.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the controller's WebSocket server: on a loopback port it reads each binary frame as
 * IxteDor writes it (one byte for the message type, then the gzip-compressed JSON), prints its type
 * and JSON, and answers with a frame of the same type carrying the same JSON compressed the same way;
 * a frame of just the type byte is answered with just the type byte.
 */
public class ControllerServer implements Closeable {
  /** Each frame received, as its type, a space and its JSON. */
  public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  private final MockWebServer server = new MockWebServer();

  public ControllerServer start(int port) throws IOException {
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
          @Override
          public void onMessage(WebSocket webSocket, ByteString frame) {
            byte type = frame.getByte(0);
            String json = frame.size() == 1 ? "" : gunzip(frame.substring(1));
            System.out.println("controller received type " + type + " " + json);
            received.add(type + " " + json);
            webSocket.send(json.isEmpty() ? ByteString.of(type) : new Buffer().writeByte(type).write(gzip(json)).readByteString());
          }

          @Override
          public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
          }
        });
      }
    });
    server.start(InetAddress.getLoopbackAddress(), port);
    return this;
  }

  public String url() {
    return "ws://" + server.getHostName() + ":" + server.getPort();
  }

  private static ByteString gzip(String text) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return ByteString.of(bytes.toByteArray());
  }

  private static String gunzip(ByteString compressed) {
    try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed.toByteArray()))) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void close() throws IOException {
    server.shutdown();
  }
}
