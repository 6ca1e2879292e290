/*
 * Holds one process-wide manager that parses a JSON ad configuration, picks an adapter class by
 * platform name through reflection, and then forwards every banner, interstitial and reward call
 * to that adapter. Init must run before any other call, because it sets the activity and the
 * adapter that the other methods use. A second Init only logs an error and returns.
 */
package cn.cymezo.android.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

public class AdManager {

  private static AdManager instance = null;

  private Activity activity;
  private boolean initialized = false;
  private IAdAdapter adInstance;
  private LeqiAdListener adListener;

  public static AdManager GetInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }

  private AdManager() {
  }

  /**
   * Upper-cases only the first character, so "uparpu" becomes "Uparpu"; the input must be
   * non-empty because charAt(0) is read.
   */
  public String capitiallize(String s) {
    String c = "" + s.charAt(0);
    c = c.toUpperCase();
    return c + s.substring(1);
  }

  public void Init(Activity activity, String adConfig, LeqiAdListener adListener) {
    if (initialized) {
      Log.e("cn.cymezo.android.ad", "AdManager has been initialized!");
      return;
    }

    this.activity = activity;
    this.initialized = true;
    this.adListener = adListener;

    Gson gson = new Gson();
    LeqiAdConfigs adConfigs = gson.fromJson(adConfig, LeqiAdConfigs.class);

    String subAdPlatform = adConfigs.subAdPlatform;
    // A missing or empty platform name falls back to a fixed default, which selects that default
    // adapter class.
    if (subAdPlatform == null || "".equals(subAdPlatform)) {
      subAdPlatform = "Maplehaze";
    }
    subAdPlatform = capitiallize(subAdPlatform);

    try {
      // Builds the adapter class name from the platform value, e.g. "uparpu" becomes
      // cn.cymezo.android.ad.UparpuAdAdapter. The class needs a public no-arg constructor and must
      // implement IAdAdapter.
      adInstance = (IAdAdapter) Class.forName("cn.cymezo.android.ad." + subAdPlatform + "AdAdapter").newInstance();
      // Only the first entry of adConfigs reaches the adapter; any reflection or adapter init
      // failure is rethrown unchecked.
      adInstance.init(this, adListener, adConfigs.adConfigs[0]);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Posts the action to the activity's main looper, so it runs later on the UI thread even when
   * called from that thread; it needs Init to have set the activity.
   */
  public void runInMainThread(Runnable action) {
    new Handler(getActivity().getMainLooper()).post(action);
  }

  public Activity getActivity() {
    return this.activity;
  }

  public void showBannerAd(String id, String position) {
    adInstance.showBannerAd(id, position);
  }

  public void hideBannerAd() {
    adInstance.hideBannerAd();
  }

  public void preloadInterstitialAd(String id, String position) {
    adInstance.preloadInterstitialAd(id, position);
  }

  public void preloadRewardVideoAd(String id, String position) {
    adInstance.preloadRewardVideoAd(id, position);
  }

  public void showInterstitialAd(String id) {
    adInstance.showInterstitialAd(id);
  }

  public void showRewardAd(String id) {
    adInstance.showRewardAd(id);
  }

  public boolean canShowInterstitialAd(String id) {
    return adInstance.canShowInterstitialAd(id);
  }

  public boolean canShowRewardAd(String id) {
    return adInstance.canShowRewardAd(id);
  }

}
