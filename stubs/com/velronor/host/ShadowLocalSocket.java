package com.velronor.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;

/**
 * Stand-in for Android's local sockets, which Robolectric cannot create: a LocalSocket connects to
 * the Unix domain socket named after its address in the folder of {@link Daemons#folder()}, and
 * throws IOException, as on a device, when nothing listens there.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
  private SocketChannel channel;

  @Implementation
  protected void connect(LocalSocketAddress endpoint) throws IOException {
    // Ignores the address's namespace, which on Android picks abstract, reserved or filesystem
    // names.
    channel = SocketChannel.open(UnixDomainSocketAddress.of(Daemons.folder().resolve(endpoint.getName())));
  }

  @Implementation
  protected OutputStream getOutputStream() {
    return Channels.newOutputStream(channel);
  }

  @Implementation
  protected void close() throws IOException {
    if (channel != null) {
      channel.close();
    }
  }
}
