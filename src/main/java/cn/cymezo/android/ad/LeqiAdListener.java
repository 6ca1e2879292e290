package cn.cymezo.android.ad;

/**
 * Implemented by the app and handed to AdManager.Init; the adapter reports each ad event here.
 */
public interface LeqiAdListener {

  void onBannerAdClicked();

  void onInterstitialAdLoaded();

  void onInterstitialAdError(String code, String desc);

  void onInterstitialAdClicked();

  void onInterstitialAdShow();

  void onInterstitialAdClose();

  void onInterstitialAdVideoComplete();

  void onRewardAdLoaded();

  void onRewardAdError(String code, String desc);

  void onRewardAdShow();

  void onRewardAdVideoComplete();

  void onRewardAdRewarded();

  void onRewardAdClose();

  void onRewardAdClicked();
}
