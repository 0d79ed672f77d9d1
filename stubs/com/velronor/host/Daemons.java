package com.velronor.host;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the device's system daemons behind local sockets (su_server, the display timeouts,
 * proximity events, the ethernet configuration): listens on their names in the folder that the
 * setting {@code velronor.sockets} gives and prints each message it receives with the socket's name.
 */
public class Daemons implements Closeable {
  public static final String[] NAMES = {"su_server", "DisplayDimTimeout", "DisplayOffTimeout", "proximity_event",
    "com.zyk.ethernetconfig.localsocket"};
  /** Each message received, as the socket's name, a space and the message. */
  public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  private final List<ServerSocketChannel> servers = new ArrayList<>();

  public static Path folder() {
    return Paths.get(System.getProperty("velronor.sockets", System.getProperty("java.io.tmpdir") + "/velronor-sockets"));
  }

  public Daemons start() throws IOException {
    Files.createDirectories(folder());
    for (String name : NAMES) {
      Path path = folder().resolve(name);
      Files.deleteIfExists(path);
      ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
      server.bind(UnixDomainSocketAddress.of(path));
      servers.add(server);
      Thread thread = new Thread(() -> serve(name, server), name);
      thread.setDaemon(true);
      thread.start();
    }
    return this;
  }

  private void serve(String name, ServerSocketChannel server) {
    try {
      while (true) {
        try (SocketChannel client = server.accept(); InputStream in = Channels.newInputStream(client)) {
          String message = new String(in.readAllBytes(), StandardCharsets.UTF_8);
          System.out.println("daemon " + name + " received " + Host.json(message));
          received.add(name + " " + message);
        }
      }
    } catch (IOException closed) {
      // the stand-in was closed
    }
  }

  @Override
  public void close() throws IOException {
    for (ServerSocketChannel server : servers) {
      server.close();
    }
    for (String name : NAMES) {
      Files.deleteIfExists(folder().resolve(name));
    }
  }
}
