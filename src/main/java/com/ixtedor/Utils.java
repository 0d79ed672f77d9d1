/*
 * Static helpers for the WebSocket message format and for handing JSON to React Native. Outgoing
 * frames are gzip-compressed and then given a one-byte type prefix; incoming frames lose that
 * prefix and are gunzipped back into a string. The JSON converters walk org.json trees recursively
 * into React Native writable maps and arrays.
 */
package com.ixtedor;

import android.util.Log;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static String TAG = "LINK-TOUCHSCREEN-WEBSOCKET";
    /**
     * The try-with-resources must close the gzip stream before toByteArray runs, because closing
     * writes the gzip trailer; reading the buffer earlier would return an incomplete archive.
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteStream)) {
                gzipOutputStream.write(data);
        }
        return byteStream.toByteArray();
    }

    /**
     * Returns "" for null or empty input and null when the bytes are not valid gzip or UTF-8
     * reading fails, so callers can tell "nothing sent" apart from "unreadable".
     */
    public static String decompress(byte[] bytes) {
        if(bytes == null || bytes.length == 0) {
            return "";
        }

        try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
             final BufferedReader reader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8))) {
            final StringBuilder output = new StringBuilder();
            String line;
            // readLine drops the line terminators, so a payload "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }

            return output.toString();
        } catch (Exception e) {
            Log.e(TAG, "WebSocket failure", e);
        }
        return null;
    }

    /**
     * Strips the leading type byte: [7, a, b] becomes [a, b]; null, empty or one-byte input gives
     * an empty array.
     */
    public static byte[] removeFirstElement(byte[] bytes) {
        if (bytes == null || bytes.length <= 1) {
            return new byte[0];
        }

        byte[] newArray = new byte[bytes.length - 1];

        System.arraycopy(bytes, 1, newArray, 0, newArray.length);

        return newArray;
    }

    /**
     * Builds the frame [type][payload]: type 3 with a 20-byte payload yields a 21-byte array whose
     * first byte is 3.
     */
    public static byte[] addMessageType(byte[] compressedData, byte messageType) {
        ByteBuffer buffer = ByteBuffer.allocate(1 + compressedData.length);

        buffer.put(messageType);
        buffer.put(compressedData);

        return buffer.array();
    }

    /**
     * Values whose type matches none of the branches are skipped, and a key that throws
     * JSONException is logged and skipped, so the map may hold fewer keys than the object.
     */
    public static WritableMap convertJsonObjectToWritableMap(JSONObject jsonObject) {
        WritableMap writableMap = new WritableNativeMap();
        JSONArray keys = jsonObject.names();
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                try {
                    String key = keys.getString(i);
                    Object value = jsonObject.get(key);
                    if (value instanceof String) {
                        writableMap.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        writableMap.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        // Long values are stored as doubles, since the writable map has no long
                        // type.
                        writableMap.putDouble(key, (Long) value);
                    } else if (value instanceof Double) {
                        writableMap.putDouble(key, (Double) value);
                    } else if (value instanceof Boolean) {
                        writableMap.putBoolean(key, (Boolean) value);
                    } else if (value instanceof JSONObject) {
                        writableMap.putMap(key, convertJsonObjectToWritableMap((JSONObject) value));
                    } else if (value instanceof JSONArray) {
                        writableMap.putArray(key, convertJsonArrayToWritableArray((JSONArray) value));
                    } else if (value == JSONObject.NULL) {
                        writableMap.putNull(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return writableMap;
    }

    /**
     * Mirrors convertJsonObjectToWritableMap element by element, so nested maps and arrays recurse
     * through both methods.
     */
    public static WritableArray convertJsonArrayToWritableArray(JSONArray jsonArray) {
        WritableArray writableArray = new WritableNativeArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object value = jsonArray.get(i);
                if (value instanceof String) {
                    writableArray.pushString((String) value);
                } else if (value instanceof Integer) {
                    writableArray.pushInt((Integer) value);
                } else if (value instanceof Long) {
                    writableArray.pushDouble((Long) value);
                } else if (value instanceof Double) {
                    writableArray.pushDouble((Double) value);
                } else if (value instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) value);
                } else if (value instanceof JSONObject) {
                    writableArray.pushMap(convertJsonObjectToWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    writableArray.pushArray(convertJsonArrayToWritableArray((JSONArray) value));
                } else if (value == JSONObject.NULL) {
                    writableArray.pushNull();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return writableArray;
    }
}
