// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.banner.api;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;

public interface UpArpuBannerListener {

  void onBannerLoaded();

  void onBannerFailed(AdError error);

  void onBannerClicked(UpArpuAdInfo upArpuAdInfo);

  void onBannerShow(UpArpuAdInfo upArpuAdInfo);

  void onBannerClose();

  void onBannerAutoRefreshed(UpArpuAdInfo upArpuAdInfo);

  void onBannerAutoRefreshFail(AdError error);
}
