package cn.cymezo.android.ad;

/**
 * The ad config JSON that AdManager.Init parses.
 */
public class LeqiAdConfigs {

  public String subAdPlatform;
  public AdConfig[] adConfigs;
}
