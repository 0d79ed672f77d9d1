/*
 * Runs app modules and views on Robolectric without a JS engine. Each run line is either an
 * RTNSlider view built from JSON props, or a call. A call looks up its module lazily by name,
 * tries every @ReactMethod overload of that name whose arguments fit, pumps the main looper, waits
 * for any promise, and then prints new toasts.
 */
package com.velronor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ViewManagerOnDemandReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.velronor.RTNSliderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the part of React Native that runs the JS side, whose engine and JNI libraries
 * cannot load on the JVM; Robolectric is the Android host. It takes the packages from
 * MainApplication's ReactNativeHost and creates each module by its name through its package,
 * gives them a React context whose current activity is a resumed Activity and whose
 * RCTDeviceEventEmitter prints each event, and runs calls written in JS form,
 * {@code Module.method(arg, …)} with JSON arguments, printing what comes back.
 */
public class Host {
  private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)\\s*;?");
  private static final long ANSWER_MILLIS = 5000;

  public final Application application = RuntimeEnvironment.getApplication();
  public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /** Each event that reached the JS side, as its name and its payload. */
  public final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
  public final ReactApplicationContext context = new BridgeReactContext(application) {
    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
      // Any method on any JS module interface is treated as an event emit. args[0] is printed as
      // the name and args[1] as the payload, and nothing reaches a JS engine.
      return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          System.out.println("event " + args[0] + " " + json(args[1]));
          events.add(args);
          return null;
        }));
    }

    @Override
    public void sendBroadcast(Intent intent) {
      // Android sends a copy: the intent as it was when sent, whatever the sender does with it next
      super.sendBroadcast(new Intent(intent));
    }
  };
  private final List<ReactPackage> packages;
  private final Map<String, NativeModule> modules = new HashMap<>();
  private int toastsShown;
  private int lastTag;

  public Host() throws ReflectiveOperationException {
    context.onHostResume(activity);
    ReactNativeHost host = ((ReactApplication) application).getReactNativeHost();
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    packages = (List<ReactPackage>) getPackages.invoke(host);
  }

  /** The module of that name, created through the package that lists it, as React Native does; null if none does. */
  public NativeModule module(String name) {
    if (!modules.containsKey(name)) {
      for (ReactPackage reactPackage : packages) {
        if (reactPackage instanceof BaseReactPackage
            && ((BaseReactPackage) reactPackage).getReactModuleInfoProvider().getReactModuleInfos().containsKey(name)) {
          modules.put(name, ((BaseReactPackage) reactPackage).getModule(name, context));
          break;
        }
      }
    }
    return modules.get(name);
  }

  /** The view manager of that name, from the packages that the app registers, as React Native's UI manager finds it. */
  public ViewManager viewManager(String name) {
    for (ReactPackage reactPackage : packages) {
      try {
        if (reactPackage instanceof ViewManagerOnDemandReactPackage) {
          ViewManagerOnDemandReactPackage onDemand = (ViewManagerOnDemandReactPackage) reactPackage;
          if (onDemand.getViewManagerNames(context).contains(name)) {
            return onDemand.createViewManager(context, name);
          }
          continue;
        }
        for (ViewManager manager : reactPackage.createViewManagers(context)) {
          if (manager.getName().equals(name)) {
            return manager;
          }
        }
      } catch (LinkageError e) {
        // React Native's own view managers need libraries (Fresco, SwipeRefreshLayout) that are not here
      }
    }
    return null;
  }

  /** Creates a view through its registered manager with these props, as React Native's UI manager does. */
  public View createView(String name, ReadableMap props) {
    return viewManager(name).createView(++lastTag, new ThemedReactContext(context, activity, null, -1),
      new ReactStylesDiffMap(props), null, null);
  }

  /** Runs one line of calls and prints what came back. */
  public void run(String line) {
    line = line.trim();
    if (line.isEmpty() || line.startsWith("#") || line.startsWith("//")) {
      return;
    }
    if (line.startsWith("RTNSlider ")) {
      System.out.println("> " + line);
      try {
        RTNSliderView slider = (RTNSliderView) createView("RTNSlider", (ReadableMap) argument(new JSONObject(line.substring(10))));
        System.out.printf("slider value %s range %s..%s step %s enabled %s tints minimumTrack %s maximumTrack %s thumb %s%n",
          (float) slider.getValue(), (float) slider.getMinimumValue(), (float) slider.getMaximumValue(), (float) slider.getStep(),
          slider.isEnabled(), tint(slider.getProgressTintList()), tint(slider.getProgressBackgroundTintList()),
          tint(slider.getThumbTintList()));
      } catch (Exception e) {
        System.out.println("error: " + e);
      }
      return;
    }
    Matcher call = CALL.matcher(line);
    if (!call.matches()) {
      System.out.println("error: not a call: " + line);
      return;
    }
    System.out.println("> " + line);
    NativeModule module = module(call.group(1));
    if (module == null) {
      System.out.println("error: unknown module " + call.group(1));
      return;
    }
    List<Object> args;
    try {
      args = arguments(new JSONArray("[" + call.group(3) + "]"));
    } catch (Exception e) {
      System.out.println("error: arguments are not JSON: " + call.group(3));
      return;
    }
    // In React Native, JS reads constants as a property of the module rather than calling them.
    // Here an argument-free getConstants call prints them.
    if (call.group(2).equals("getConstants") && args.isEmpty()) {
      System.out.println(json(((com.facebook.react.bridge.BaseJavaModule) module).getConstants()));
      return;
    }
    boolean named = false;
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(call.group(2)) && isReactMethod(method)) {
        named = true;
        if (invoke(module, method, args)) {
          return;
        }
      }
    }
    System.out.println(named ? "error: arguments don't fit " + call.group(1) + "." + call.group(2)
      : "error: unknown method " + call.group(1) + "." + call.group(2));
  }

  /** Waits a while for events still on their way. */
  public void settle(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private boolean invoke(NativeModule module, Method method, List<Object> args) {
    Class<?>[] types = method.getParameterTypes();
    boolean promised = types.length > 0 && types[types.length - 1] == com.facebook.react.bridge.Promise.class;
    if (types.length - (promised ? 1 : 0) != args.size()) {
      return false;
    }
    for (int i = 0; i < args.size(); i++) {
      if (!fits(types[i], args.get(i))) {
        return false;
      }
    }
    CountDownLatch answered = new CountDownLatch(1);
    List<Object> call = new ArrayList<>(args);
    if (promised) {
      call.add(new PromiseImpl(
        resolved -> answer(answered, "resolve " + json(resolved.length > 0 ? resolved[0] : null)),
        rejected -> answer(answered, "reject " + ((ReadableMap) rejected[0]).getString("code")
          + " " + ((ReadableMap) rejected[0]).getString("message"))));
    }
    try {
      method.invoke(module, call.toArray());
      shadowOf(Looper.getMainLooper()).idle();
      if (!promised) {
        System.out.println("returned");
      } else {
        // React Native leaves a promise that is never settled pending. Here the wait ends after
        // ANSWER_MILLIS, and the call is reported as unanswered.
        long end = System.currentTimeMillis() + ANSWER_MILLIS;
        while (!answered.await(20, TimeUnit.MILLISECONDS)) {
          shadowOf(Looper.getMainLooper()).idle();
          if (System.currentTimeMillis() > end) {
            System.out.println("no answer within " + ANSWER_MILLIS + " ms");
            break;
          }
        }
      }
    } catch (InvocationTargetException e) {
      System.out.println("error: " + e.getCause());
    } catch (Exception e) {
      System.out.println("error: " + e);
    }
    printToasts();
    return true;
  }

  /** Stands in for the screen: each toast that appeared, its message, text colour and duration. */
  private void printToasts() {
    List<Toast> toasts = shadowOf(application).getShownToasts();
    for (; toastsShown < toasts.size(); toastsShown++) {
      Toast toast = toasts.get(toastsShown);
      TextView text = toast.getView().findViewById(com.mellero.R.id.mainMessage);
      System.out.printf("toast %s text #%06X %s%n", json(text.getText().toString()), text.getCurrentTextColor() & 0xFFFFFF,
        toast.getDuration() == Toast.LENGTH_LONG ? "long" : "short");
    }
  }

  private static String tint(ColorStateList tint) {
    return tint == null ? "none" : String.format("#%08X", tint.getDefaultColor());
  }

  private static void answer(CountDownLatch answered, String text) {
    System.out.println(text);
    answered.countDown();
  }

  private static boolean isReactMethod(Method method) {
    for (Class<?> c = method.getDeclaringClass(); c != null; c = c.getSuperclass()) {
      try {
        if (c.getDeclaredMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(ReactMethod.class)) {
          return true;
        }
      } catch (NoSuchMethodException e) {
        // not declared at this level
      }
    }
    return false;
  }

  private static boolean fits(Class<?> type, Object arg) {
    if (arg == null) {
      return !type.isPrimitive();
    }
    // React Native also converts a JS number for int and float parameters. Here a number fits only
    // double or Double, so a method taking int is reported as not fitting.
    if (type == double.class) {
      return arg instanceof Double;
    }
    return type == boolean.class ? arg instanceof Boolean : type.isInstance(arg);
  }

  /** JSON values as React Native hands them to Java: numbers as double, objects as ReadableMap. */
  private static List<Object> arguments(JSONArray array) throws Exception {
    List<Object> args = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      args.add(argument(array.get(i)));
    }
    return args;
  }

  static Object argument(Object value) throws Exception {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof JSONObject) {
      JSONObject object = (JSONObject) value;
      List<Object> keysAndValues = new ArrayList<>();
      for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        keysAndValues.add(key);
        keysAndValues.add(argument(object.get(key)));
      }
      return JavaOnlyMap.of(keysAndValues.toArray());
    }
    if (value instanceof JSONArray) {
      return JavaOnlyArray.from(arguments((JSONArray) value));
    }
    return value == JSONObject.NULL ? null : value;
  }

  /** A value as the JS side would see it, written as JSON. */
  public static String json(Object value) {
    try {
      return value instanceof String ? JSONObject.quote((String) value).replace("\\/", "/") : String.valueOf(plain(value));
    } catch (JSONException e) {
      return String.valueOf(value);
    }
  }

  private static Object plain(Object value) throws JSONException {
    if (value instanceof ReadableMap) {
      value = ((ReadableMap) value).toHashMap();
    } else if (value instanceof ReadableArray) {
      value = ((ReadableArray) value).toArrayList();
    }
    if (value instanceof Map) {
      JSONObject object = new JSONObject();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        object.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
      }
      return object;
    }
    if (value instanceof List) {
      JSONArray array = new JSONArray();
      for (Object item : (List<?>) value) {
        array.put(plain(item));
      }
      return array;
    }
    return value == null ? JSONObject.NULL : value;
  }
}
