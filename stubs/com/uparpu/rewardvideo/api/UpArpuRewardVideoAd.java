// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
// show() plays no video: it reports play start, play end and closed with the reward earned at once.
package com.uparpu.rewardvideo.api;

import android.content.Context;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;
import com.uparpu.api.UpArpuSDK;

public class UpArpuRewardVideoAd {

  private final String placementId;
  private UpArpuRewardVideoListener listener;
  private boolean ready = false;

  public UpArpuRewardVideoAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(UpArpuRewardVideoListener listener) {
    this.listener = listener;
  }

  public void load() {
    AdError error = UpArpuSDK.loadError(placementId);
    if (error != null) {
      listener.onRewardedVideoAdFailed(error);
      return;
    }
    ready = true;
    listener.onRewardedVideoAdLoaded();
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
    listener.onRewardedVideoAdPlayStart(info);
    listener.onRewardedVideoAdPlayEnd(info);
    listener.onRewardedVideoAdClosed(true, info);
  }
}
