/*
 * Installs an APK file by handing a shell command to a privileged local socket instead of running
 * it in this process. update_apk builds a "pm install -r" command around a single-quoted path, and
 * sucmd sends it as one NUL-terminated message to the "su_server" socket. The promise resolves as
 * soon as the command has been written, not when installation finishes.
 */
package com.fennolio;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

public class UpdaterModule extends NativeUpdaterSpec {
    public static String NAME = "FennoLio";

    UpdaterModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void update_apk(String apkPath, Promise promise) {
        String command = "pm install -r " + shellQuote(apkPath);

        sucmd(command, promise);
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
     * reopen), so a'b becomes 'a'\''b'; a null value becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    private static void sucmd(String exec, Promise promise) {
        // The trailing NUL byte marks where the command ends for the receiving side.
        exec = exec + '\0';

        try (LocalSocket ls = new LocalSocket()) {
            ls.connect(
                    new LocalSocketAddress(
                            "su_server",
                            LocalSocketAddress.Namespace.RESERVED
                    )
            );

            Log.d("su_server", "message= " + exec);

            ls.getOutputStream().write(exec.getBytes());
            ls.getOutputStream().flush();
            // Closing the output stream signals that the message is complete; no reply is read, so
            // IOException is the only failure reported.
            ls.getOutputStream().close();

            promise.resolve(null);
        } catch (IOException err) {
            promise.reject(err.getMessage());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
