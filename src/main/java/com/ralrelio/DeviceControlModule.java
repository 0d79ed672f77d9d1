/*
 * Exposes native device controls to JavaScript through the generated spec: flipping the activity
 * between the two landscape orientations and driving LEDs through LedControlManager. Each method
 * settles its Promise, resolving with a descriptive string or rejecting with the error text, so
 * callers can await every result.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.beldetro.ledcontrol.LedControlManager;

public class DeviceControlModule extends NativeDeviceControlSpec {
    /**
     * Returned by getName as the module's name.
     */
    public static String NAME = "RalreLio";

    DeviceControlModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Reads the default display's rotation and sorts it into two labels: ROTATION_0 and
     * ROTATION_90 give LANDSCAPE-LEFT, ROTATION_180 and ROTATION_270 give LANDSCAPE-RIGHT, and any
     * other value gives UNKNOWN.
     */
    private String getCurrentOrientation() {
        WindowManager wm = (WindowManager) getReactApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                return "LANDSCAPE-LEFT";
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                return "LANDSCAPE-RIGHT";
            default:
                return "UNKNOWN";
        }
    }

    @ReactMethod
    @Override
    public void changeOrientation(Promise p) {
        // Rejects early when no activity is attached, since the requested orientation is set on
        // the activity.
        Activity reactActivity = getCurrentActivity();
        if (reactActivity == null) {
            p.reject("FAILED to set orientation: no activity");
            return;
        }

        String currentOrientation = getCurrentOrientation();

        // Requests the opposite landscape from the current label; for example, rotation 90 reads
        // as LANDSCAPE-LEFT, so reverse landscape is requested.
        if (currentOrientation.equals("LANDSCAPE-LEFT")) {
            reactActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            p.resolve("Set to reverse");
        } else if (currentOrientation.equals("LANDSCAPE-RIGHT")) {
            reactActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            p.resolve("Set to normal landscape");
        } else {
            p.reject("FAILED to set orientation " + currentOrientation);
        }
    }

    @ReactMethod
    @Override
    public void enableLights(String colorInput, double lux, Promise p) {
        // anything other than green or blue lights red
        int color;
        // Color names are matched case-sensitively, so "Green" takes the red branch.
        if (colorInput.equals("green")) {
            color = LedControlManager.GREEN_LED;
        } else if (colorInput.equals("blue")) {
            color = LedControlManager.BLUE_LED;
        } else {
            color = LedControlManager.RED_LED;
        }

        try {
            // Lux is truncated to an int before the call, so 150.8 becomes 150; any exception from
            // the LED call rejects the Promise with its message.
            LedControlManager.setLedOn(color, (int) lux);
            p.resolve("Color is set to: " + color + "With the Lux of: " + lux);
        } catch (Exception e) {
            p.reject(e.getMessage());
        }
    }

    @ReactMethod
    @Override
    public void disableLights(Promise p) {
        try {
            LedControlManager.setLedOff();
            p.resolve("LED IS TURNED OFF");
        } catch (Exception e) {
            p.reject(e.getMessage());
        }
    }

    @ReactMethod
    @Override
    public void setLightsColor(double r, double g, double b, Promise p) {
        try {
            // Each channel is truncated to an int, so 127.9 becomes 127; no range check is done
            // here.
            LedControlManager.setLedColor((int) r, (int) g, (int) b);
            p.resolve("LED Set to RED: " + r + " GREEN: " + g + " BLUE: " + b);
        } catch (Exception e) {
            p.reject(e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
