/*
 * Backs AdManager with the UpArpu SDK for banner, interstitial and rewarded video ads. The banner
 * view is built once and added to the activity's content view, and afterwards it is only shown or
 * hidden. An interstitial or reward object is created by its preload call and cleared when it
 * fails or closes, so a non-null field means one is loading or ready. SDK calls that touch views
 * or ads are posted to the main thread through AdManager, while listener callbacks forward events
 * to the LeqiAdListener.
 */
package cn.cymezo.android.ad;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uparpu.api.AdError;
import com.uparpu.api.UpArpuAdInfo;
import com.uparpu.api.UpArpuSDK;
import com.uparpu.banner.api.UpArpuBannerListener;
import com.uparpu.banner.api.UpArpuBannerView;
import com.uparpu.interstitial.api.UpArpuInterstitial;
import com.uparpu.interstitial.api.UpArpuInterstitialListener;
import com.uparpu.rewardvideo.api.UpArpuRewardVideoAd;
import com.uparpu.rewardvideo.api.UpArpuRewardVideoListener;

public class UparpuAdAdapter implements IAdAdapter {

  AdManager adManager;
  LeqiAdListener leqiAdListener;
  UpArpuBannerView bannerAdView;
  AdConfig adConfig;
  private UpArpuInterstitial mInterstitialAd;
  private UpArpuRewardVideoAd mRewardVideoAd;
  /**
   * These three flags track one reward showing; showRewardAd resets them so the play-end and close
   * callbacks together grant the reward at most once per showing.
   */
  private boolean videoPlayCompleted = false;
  private boolean videoClosed = false;
  private boolean rewardedCalled = false;

  @Override
  public void init(AdManager adManager, LeqiAdListener adListener, AdConfig adConfig) {
    this.adManager = adManager;
    this.leqiAdListener = adListener;
    this.adConfig = adConfig;

    // Uses the app ID and key from the config entry AdManager passed in, which is the first entry
    // of its list.
    UpArpuSDK.init(adManager.getActivity(), adConfig.appID, adConfig.appKey);
  }

  @Override
  public void showBannerAd(String id, String position) {
    if (!adConfig.enableBanner) {
      return;
    }

    // A later call only makes the existing banner visible again, so the view and its listener are
    // built just once.
    if (bannerAdView != null) {
      adManager.runInMainThread(() -> bannerAdView.setVisibility(View.VISIBLE));
      return;
    }

    UpArpuBannerListener adListener = new UpArpuBannerListener() {

      @Override
      public void onBannerLoaded() {
        // Banner广告加载成功
        Log.d("Leqi.UparpuAdAdapter", "onBannerLoaded");
      }

      @Override
      public void onBannerFailed(AdError error) {
        // Banner广告加载失败
        Log.d("Leqi.UparpuAdAdapter", "onBannerFailed code=" + error.getCode() + ", desc=" + error.getDesc());
      }

      @Override
      public void onBannerClicked(UpArpuAdInfo upArpuAdInfo) {
        // Banner广告被点击
        Log.d("Leqi.UparpuAdAdapter", "onBannerClicked");
        // Clicks are the only banner event forwarded to the game listener; the other banner events
        // are logged only.
        leqiAdListener.onBannerAdClicked();
      }

      @Override
      public void onBannerShow(UpArpuAdInfo upArpuAdInfo) {
        // Banner广告展示
        Log.d("Leqi.UparpuAdAdapter", "onBannerShow");
      }

      @Override
      public void onBannerClose() {
        // Banner广告被关闭
        Log.d("Leqi.UparpuAdAdapter", "onBannerClose");
      }

      @Override
      public void onBannerAutoRefreshed(UpArpuAdInfo upArpuAdInfo) {
        // Banner广告自动刷新了一次
        Log.d("Leqi.UparpuAdAdapter", "onBannerAutoRefreshed");
      }

      @Override
      public void onBannerAutoRefreshFail(AdError error) {
        // Banner广告自动刷新时失败
        Log.d("Leqi.UparpuAdAdapter", "onBannerAutoRefreshFail");
      }
    };

    bannerAdView = new UpArpuBannerView(adManager.getActivity());
    bannerAdView.setBannerAdListener(adListener);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // OR-ing BOTTOM into CENTER keeps the banner horizontally centered while pinning it to the
    // bottom edge of the content view.
    params.gravity = Gravity.CENTER;
    params.gravity |= Gravity.BOTTOM;

    Display display = adManager.getActivity().getWindowManager().getDefaultDisplay();
    Point pt = new Point();
    display.getSize(pt);

    // Width is 70% of the display width and height a quarter of that width; a display 1000 pixels
    // wide gives a 700 by 175 banner.
    int x = (int) (pt.x * 0.7);
    int y = x * 150 / 600;

    params.width = x;
    params.height = y;
    // Attaching the view and loading both run on the UI thread, and the load starts only after the
    // view is attached.
    adManager.runInMainThread(() -> {
      ((ViewGroup) adManager.getActivity().findViewById(android.R.id.content)).addView(bannerAdView, params);
      bannerAdView.loadAd();
    });
  }

  @Override
  public void hideBannerAd() {
    if (bannerAdView != null) {
      adManager.runInMainThread(() -> bannerAdView.setVisibility(View.INVISIBLE));
    }
  }

  /**
   * Skips when an interstitial already exists, whether still loading or ready; a new one is built
   * only after the listener clears the field.
   */
  @Override
  public void preloadInterstitialAd(String id, String position) {
    // 如果还没有加载或者已经失败了
    if (mInterstitialAd != null) {
      Log.d("Leqi.UparpuAdadapter", "interstitial ad is loading or loaded, skip!");
      return;
    }

    mInterstitialAd = new UpArpuInterstitial(adManager.getActivity(), id);

    UpArpuInterstitialListener adListener = new UpArpuInterstitialListener() {

      @Override
      public void onInterstitialAdLoaded() {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdLoaded");
        leqiAdListener.onInterstitialAdLoaded();
      }

      @Override
      public void onInterstitialAdLoadFail(AdError error) {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdLoadFail code=" + error.getCode() + ", desc=" + error.getDesc());
        // Clearing the field lets the next preload build a fresh interstitial instead of being
        // skipped.
        mInterstitialAd = null;
        leqiAdListener.onInterstitialAdError(error.getCode(), error.getDesc());
      }

      @Override
      public void onInterstitialAdClicked(UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdClicked");
        leqiAdListener.onInterstitialAdClicked();
      }

      @Override
      public void onInterstitialAdShow(UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdShow");
        leqiAdListener.onInterstitialAdShow();
      }

      @Override
      public void onInterstitialAdClose(UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdClose");
        mInterstitialAd = null;
        leqiAdListener.onInterstitialAdClose();
      }

      @Override
      public void onInterstitialAdVideoStart() {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdVideoStart");
      }

      @Override
      public void onInterstitialAdVideoEnd() {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdVideoEnd");
        leqiAdListener.onInterstitialAdVideoComplete();
      }

      @Override
      public void onInterstitialAdVideoError(AdError error) {
        Log.d("Leqi.UparpuAdadapter", "onInterstitialAdVideoError code=" + error.getCode() + ", desc=" + error.getDesc());
        mInterstitialAd = null;
        leqiAdListener.onInterstitialAdError(error.getCode(), error.getDesc());
      }

    };

    // The listener is attached before the load is posted, so every load callback reaches it.
    mInterstitialAd.setAdListener(adListener);
    adManager.runInMainThread(() -> {
      mInterstitialAd.load();
    });
  }

  /**
   * Follows the same rule as the interstitial: a non-null reward object blocks new preloads until
   * a failure or close clears it.
   */
  @Override
  public void preloadRewardVideoAd(String id, String position) {
    // 如果还没有加载或者已经失败了
    if (mRewardVideoAd != null) {
      Log.d("Leqi.UparpuAdadapter", "reward ad is loading or loaded, skip!");
      return;
    }
    mRewardVideoAd = new UpArpuRewardVideoAd(adManager.getActivity(), id);
    mRewardVideoAd.setAdListener(new UpArpuRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdLoaded");
        leqiAdListener.onRewardAdLoaded();
      }

      /**
       * 当视频/插屏缓存失败时回调。
       *
       * @param error 错误信息
       */
      @Override
      public void onRewardedVideoAdFailed(AdError error) {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdFailed code=" + error.getCode() + ", desc=" + error.getDesc());
        mRewardVideoAd = null;
        leqiAdListener.onRewardAdError(error.getCode(), error.getDesc());
      }

      @Override
      public void onRewardedVideoAdPlayStart(UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdPlayStart");
        leqiAdListener.onRewardAdShow();
      }

      @Override
      public void onRewardedVideoAdPlayEnd(UpArpuAdInfo upArpuAdInfo) {
        // Play end may arrive before or after close; if close already came without a reward, the
        // reward is granted here instead. For example, close(false) sends onRewardAdClose and sets
        // videoClosed, and then play end sends onRewardAdRewarded.
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdPlayEnd");
        leqiAdListener.onRewardAdVideoComplete();
        videoPlayCompleted = true;
        if (videoClosed && !rewardedCalled) {
          rewardedCalled = true;
          leqiAdListener.onRewardAdRewarded();
        }
      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError error, UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdPlayFailed code=" + error.getCode() + ", desc=" + error.getDesc());
        mRewardVideoAd = null;
        leqiAdListener.onRewardAdError(error.getCode(), error.getDesc());
      }


      /**
       * 当视频/插屏广告关闭时回调。
       *
       * @param			rewarded 　是否满足激励条件，true为满足激励条件(视频播放完毕)，false反之。客户端需要根据此回调参数给予对应的激励
       */
      @Override
      public void onRewardedVideoAdClosed(boolean rewarded, UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdClosed rewarded=" + rewarded);
        mRewardVideoAd = null;

        // Grants the reward when the SDK reports it or play end already arrived, and in that case
        // onRewardAdClose is not sent. For example, play end followed by close(false) gives
        // onRewardAdVideoComplete, then onRewardAdRewarded, with no close event.
        if ((rewarded || videoPlayCompleted) && !rewardedCalled) {
          rewardedCalled = true;
          leqiAdListener.onRewardAdRewarded();
        } else {
          leqiAdListener.onRewardAdClose();
        }
        // Set only after the branch, so just a later play-end callback can see that the close
        // happened.
        videoClosed = true;
      }

      /**
       * 当广告点击时回调。
       */
      @Override
      public void onRewardedVideoAdPlayClicked(UpArpuAdInfo upArpuAdInfo) {
        Log.d("Leqi.UparpuAdadapter", "onRewardedVideoAdPlayClicked");
        leqiAdListener.onRewardAdClicked();
      }
    });

    adManager.runInMainThread(() -> {
      mRewardVideoAd.load();
    });
  }

  @Override
  public void showInterstitialAd(String id) {
    if (canShowInterstitialAd(id)) {
      adManager.runInMainThread(() -> mInterstitialAd.show());
    }
  }

  @Override
  public void showRewardAd(String id) {
    if (canShowRewardAd(id)) {
      // The flags are reset before show is posted, so every callback of this showing starts from
      // false.
      videoClosed = false;
      videoPlayCompleted = false;
      rewardedCalled = false;
      adManager.runInMainThread(() -> mRewardVideoAd.show());
    }
  }

  @Override
  public boolean canShowInterstitialAd(String id) {
    // Returns false when interstitials are disabled, none was preloaded, or the ad is still
    // loading; showInterstitialAd relies on this check.
    return adConfig.enableInterstitial && mInterstitialAd != null && mInterstitialAd.isAdReady();
  }

  @Override
  public boolean canShowRewardAd(String id) {
    // Returns false when rewards are disabled, none was preloaded, or the ad is still loading;
    // showRewardAd relies on this before resetting its flags.
    return adConfig.enableReward && mRewardVideoAd != null && mRewardVideoAd.isAdReady();
  }
}
