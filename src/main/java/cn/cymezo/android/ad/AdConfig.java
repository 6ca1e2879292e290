/*
 * One platform entry's app ID, key and per-format enable switches.
 */
package cn.cymezo.android.ad;

public class AdConfig {

  public String appID;
  public String appKey;
  public boolean enableBanner;
  public boolean enableInterstitial;
  public boolean enableReward;
}
