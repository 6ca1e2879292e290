/*
 * Runs the app-side flow once under Robolectric and prints what happens instead of asserting. It
 * prints every listener callback and the banner's size and visibility. The flow is init with a
 * JSON config, show and hide a banner, preload and show an interstitial and a reward video, then
 * preload with an empty id to show the error path. After each ad call, idle() runs the main
 * looper's queued tasks so their effects are visible before the next print.
 */
package cn.cymezo.android.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's part, run under Robolectric: mvn test -Dtest=AdExample. Surefire's default includes
 * leave it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

  /**
   * One config entry with all three formats enabled; subAdPlatform chooses the adapter, and an
   * unknown name makes Init throw.
   */
  static final String CONFIG = "{\"subAdPlatform\":\"uparpu\",\"adConfigs\":[{\"appID\":\"app1\",\"appKey\":\"key1\","
      + "\"enableBanner\":true,\"enableInterstitial\":true,\"enableReward\":true}]}";

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The dynamic proxy implements every LeqiAdListener method at once; returning null is enough
    // because each of them returns void.
    LeqiAdListener listener = (LeqiAdListener) Proxy.newProxyInstance(LeqiAdListener.class.getClassLoader(),
        new Class<?>[] {LeqiAdListener.class}, (proxy, method, args) -> {
          System.out.println("callback " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
          return null;
        });
    AdManager ads = AdManager.GetInstance();
    ads.Init(activity, CONFIG, listener);

    ads.showBannerAd("banner1", "bottom");
    idle();
    // The activity's content frame starts empty, so child 0 is the view the manager added for the
    // banner.
    View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println("screen width " + activity.getResources().getDisplayMetrics().widthPixels
        + ", banner " + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height
        + ", visible " + (banner.getVisibility() == View.VISIBLE));
    ads.hideBannerAd();
    idle();
    // Hiding leaves the view attached and only changes its visibility, so the same reference still
    // works here.
    System.out.println("banner visible " + (banner.getVisibility() == View.VISIBLE));

    ads.preloadInterstitialAd("interstitial1", "");
    idle();
    System.out.println("canShowInterstitialAd " + ads.canShowInterstitialAd("interstitial1"));
    ads.showInterstitialAd("interstitial1");
    idle();

    ads.preloadRewardVideoAd("reward1", "");
    idle();
    System.out.println("canShowRewardAd " + ads.canShowRewardAd("reward1"));
    ads.showRewardAd("reward1");
    idle();

    System.out.println("preload with an empty placement id:");
    // An empty placement id fails the load with code 1002, which arrives as onInterstitialAdError.
    ads.preloadInterstitialAd("", "");
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
