/*
 * Reads and sets the music stream volume as a fraction of that stream's maximum. The AudioManager
 * and the maximum are fetched once, in the constructor.
 */
package com.taldabex;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;

class AudioControl {
  private ReactApplicationContext context;
  private AudioManager audioManager;
  /**
   * Stays 0 if the constructor's lookup throws.
   */
  private float max_volume = 0;

  public AudioControl(ReactApplicationContext context) {
    this.context = context;
    try {
      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    } catch (Exception e) {
      Log.e("Link-TS", "Initialize Error", e);
    }
  }

  public float getNormalizedVolume() {
    // Example: level 7 with a maximum of 15 gives about 0.467.
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / max_volume;
  }

  public void setVolume(float toVolume) {
    try {
      // With a maximum of 15 and toVolume 0.5, vol is 7.5, and the int cast truncates it to level
      // 7.
      float vol = max_volume * toVolume;
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) vol, 0);
    } catch (Exception e) {
      Log.e("Link-TS", "Error Setting Volume", e);
    }
  }
}
