/*
 * Contract an ad platform adapter meets: init takes the manager, app listener and config; the
 * other calls address ads by placement id.
 */
package cn.cymezo.android.ad;

public interface IAdAdapter {

  void init(AdManager adManager, LeqiAdListener adListener, AdConfig adConfig);

  void showBannerAd(String id, String position);

  void hideBannerAd();

  void preloadInterstitialAd(String id, String position);

  void preloadRewardVideoAd(String id, String position);

  void showInterstitialAd(String id);

  void showRewardAd(String id);

  boolean canShowInterstitialAd(String id);

  boolean canShowRewardAd(String id);
}
