// Stand-in for the UpArpu ad SDK, which no registry serves: it shows no real ads (see README).
package com.uparpu.api;

import android.content.Context;

public class UpArpuSDK {

  private static String appId;

  public static void init(Context context, String appId, String appKey) {
    UpArpuSDK.appId = appId;
  }

  /** Why an ad for the placement cannot load, or null when it can. */
  public static AdError loadError(String placementId) {
    if (appId == null || appId.isEmpty()) {
      return new AdError("1001", "SDK has no app id: call UpArpuSDK.init first");
    }
    if (placementId == null || placementId.isEmpty()) {
      return new AdError("1002", "placement id is empty");
    }
    return null;
  }
}
