// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
// show() plays no video: it reports shown, video start, video end and closed at once.
package com.uparpu.interstitial.api;

import android.content.Context;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;
import com.uparpu.api.UpArpuSDK;

public class UpArpuInterstitial {

  private final String placementId;
  private UpArpuInterstitialListener listener;
  private boolean ready = false;

  public UpArpuInterstitial(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(UpArpuInterstitialListener listener) {
    this.listener = listener;
  }

  public void load() {
    AdError error = UpArpuSDK.loadError(placementId);
    if (error != null) {
      listener.onInterstitialAdLoadFail(error);
      return;
    }
    ready = true;
    listener.onInterstitialAdLoaded();
  }

  public boolean isAdReady() {
    return ready;
  }

  public void show() {
    if (!ready) {
      return;
    }
    ready = false;
    UpArpuAdInfo info = new UpArpuAdInfo();
    listener.onInterstitialAdShow(info);
    listener.onInterstitialAdVideoStart();
    listener.onInterstitialAdVideoEnd();
    listener.onInterstitialAdClose(info);
  }
}
