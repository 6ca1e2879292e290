// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.interstitial.api;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;

public interface UpArpuInterstitialListener {

  void onInterstitialAdLoaded();

  void onInterstitialAdLoadFail(AdError error);

  void onInterstitialAdClicked(UpArpuAdInfo upArpuAdInfo);

  void onInterstitialAdShow(UpArpuAdInfo upArpuAdInfo);

  void onInterstitialAdClose(UpArpuAdInfo upArpuAdInfo);

  void onInterstitialAdVideoStart();

  void onInterstitialAdVideoEnd();

  void onInterstitialAdVideoError(AdError error);
}
