/*
 * Native WebSocket client exposed to JavaScript, built on OkHttp. connect opens a socket and
 * stores it in a field that sendMessage and close use later; calling them first only yields an
 * "onerror" event or nothing. Binary frames carry a one-byte message type followed by
 * gzip-compressed JSON, encoded and decoded with Utils. Socket callbacks are turned into device
 * events (onopen, message, onclose, onerror) for the JavaScript side.
 */
package com.ixtedor;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketModule extends NativeWebSocketSpec {
    public static String NAME = "IxteDor";
    private WebSocket webSocket;
    private String TAG = "LINK-TOUCHSCREEN-WEBSOCKET";
    private ReactApplicationContext context;
    WebSocketModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @ReactMethod
    public void connect(String url) {
        // Each call builds a new client and replaces the stored socket with the new one.
        OkHttpClient client =  new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder().url(url).build();

        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sendEvent("onopen", "WebSocket connection opened");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                byte[] messageAsBytes = bytes.toByteArray();
                byte[] messageWithoutFirstByte = Utils.removeFirstElement(messageAsBytes);
                String str = Utils.decompress(messageWithoutFirstByte);
                // Length is checked before messageAsBytes[0] is read; a frame whose payload is not
                // gzip gives a null string and is dropped. A one-byte frame [5] decompresses to ""
                // and is emitted as messageType "5" with empty data.
                if (messageAsBytes.length == 0 || str == null) {
                    return;
                }
                WritableMap params = new WritableNativeMap();

                try {
                    if("".equals(str)) {
                        // The type byte is signed, so byte value 200 is emitted as "-56".
                        params.putString("messageType", String.valueOf(messageAsBytes[0]));
                        params.putString("data", "");
                    } else {
                        JSONObject jsonObject = new JSONObject(str);

                        params.putString("messageType", String.valueOf(messageAsBytes[0]));
                        params.putMap("data", Utils.convertJsonObjectToWritableMap(jsonObject));
                    }

                } catch (JSONException e) {
                    // The string cannot be parsed as JSON
                    sendEvent("message", str);
                    e.printStackTrace();
                    return;
                }

                sendJsonObjectToReactNative("message", params);
            }

            @Override
            public void onClosed (WebSocket webSocket, int code, String message) {
                String s = "WebSocket connection closed: " + message;

                WritableMap params = new WritableNativeMap();

                params.putInt("code", code);
                params.putString("message", s);

                sendJsonObjectToReactNative("onclose", params);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "WebSocket failure", t);
                sendEvent("onerror", t.toString());
            }
        });
    }

    /**
     * Frames are [type][gzip(data)]; a null data sends only the type byte, which the receiving
     * side reads as empty data. The cast keeps the low 8 bits, so "300" sends type 44, and a
     * non-numeric type throws NumberFormatException.
     */
    @ReactMethod
    public void sendMessage(String messageType, String data) {
        int messageTypeInt = Integer.parseInt(messageType);

        if (webSocket != null) {
            try {
                if(data == null) {
                    webSocket.send(ByteString.of((byte) messageTypeInt));
                } else {
                    byte[] compressedMessage = Utils.compress(data.getBytes());
                    byte[] appendedMessage = Utils.addMessageType(compressedMessage, (byte) messageTypeInt);

                    webSocket.send(ByteString.of(appendedMessage));
                }
            } catch (IOException e) {
                Log.e(TAG, "WebSocket failure", e);
            }
        } else {
            sendEvent("onerror", "Websocket is not available");
        }

    }

    @ReactMethod
    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, "Closing from application"); // 1000: Normal close.
        }
    }

    /**
     * Emits a plain string payload, while sendJsonObjectToReactNative emits a structured map; both
     * go through the device event emitter.
     */
    private void sendEvent(String eventName, String message) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, message);
    }

    public void sendJsonObjectToReactNative(String eventName, WritableMap params) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Listener bookkeeping lives on the JavaScript side, so these stay empty.
     */
    @Override
    public void addListener(String eventName) {}

    @Override
    public void removeListeners(double count) {}
}
