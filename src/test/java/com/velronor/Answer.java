/*
 * Lets a test wait for a module's promise. Resolving keeps the first argument, and rejecting keeps
 * the message from the error map. Either one releases the latch that await blocks on.
 */
package com.velronor;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What a module's promise answered, as the JS side gets it. */
class Answer {
  private final CountDownLatch answered = new CountDownLatch(1);
  volatile Object resolved;
  volatile String rejected;
  final Promise promise = new PromiseImpl(
    args -> {
      resolved = args[0];
      answered.countDown();
    },
    args -> {
      rejected = ((ReadableMap) args[0]).getString("message");
      answered.countDown();
    });

  Answer await() throws InterruptedException {
    // Gives up after five seconds, so a promise that never settles fails the test instead of
    // hanging it.
    assertTrue("no answer", answered.await(5, TimeUnit.SECONDS));
    return this;
  }
}
