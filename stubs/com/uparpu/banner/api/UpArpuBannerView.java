// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
// The banner is a plain dark grey block that reports a click on it.
package com.uparpu.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.uparpu.api.UpArpuAdInfo;

public class UpArpuBannerView extends View {

  private UpArpuBannerListener listener;

  public UpArpuBannerView(Context context) {
    super(context);
    setBackgroundColor(Color.DKGRAY);
    setOnClickListener(v -> listener.onBannerClicked(new UpArpuAdInfo()));
  }

  public void setBannerAdListener(UpArpuBannerListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    listener.onBannerLoaded();
    listener.onBannerShow(new UpArpuAdInfo());
  }
}
