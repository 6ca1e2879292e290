// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.rewardvideo.api;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;

public interface UpArpuRewardVideoListener {

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdFailed(AdError error);

  void onRewardedVideoAdPlayStart(UpArpuAdInfo upArpuAdInfo);

  void onRewardedVideoAdPlayEnd(UpArpuAdInfo upArpuAdInfo);

  void onRewardedVideoAdPlayFailed(AdError error, UpArpuAdInfo upArpuAdInfo);

  void onRewardedVideoAdClosed(boolean rewarded, UpArpuAdInfo upArpuAdInfo);

  void onRewardedVideoAdPlayClicked(UpArpuAdInfo upArpuAdInfo);
}
