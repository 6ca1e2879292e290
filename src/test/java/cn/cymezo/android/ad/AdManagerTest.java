/*
 * Drives AdManager end to end under Robolectric with the "uparpu" adapter. Each LeqiAdListener
 * callback is recorded into events as its name plus arguments, and tests assert on that list and
 * on the activity's content view. Before each test the singleton is cleared by reflection, so Init
 * can run again with a new config. Ad calls are followed by idle() because their effects appear
 * only once the main looper's queued tasks have run. offMainThread lets a test make calls from a
 * worker thread, and get reaches private objects inside the manager.
 */
package cn.cymezo.android.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uparpu.api.UpArpuAdInfo;
import com.uparpu.rewardvideo.api.UpArpuRewardVideoListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives AdManager as an app does, with UparpuAdAdapter on the UpArpu stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

  /**
   * Callbacks in the order received, e.g. "onInterstitialAdError[1002, placement id is empty]";
   * callbacks without arguments appear as the bare name.
   */
  private final List<String> events = new ArrayList<>();
  private Activity activity;
  /**
   * Content frame of a fresh activity, empty at first, so an added banner is child 0.
   */
  private ViewGroup content;
  private AdManager ads;

  @Before
  public void setUp() throws Exception {
    resetAdManager();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    content = activity.findViewById(android.R.id.content);
  }

  /** AdManager is a singleton whose Init runs once per process. */
  private void resetAdManager() throws Exception {
    // Nulling the static field makes the next GetInstance build a manager whose Init has not run;
    // the name must match the field declared in AdManager.
    Field instance = AdManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    // ads must be reassigned here, or tests would keep driving the old instance.
    ads = AdManager.GetInstance();
  }

  private void init(String platform, String appId, boolean enabled) {
    // A single entry, where enabled sets the banner, interstitial and reward flags together; an
    // empty appId makes every later load fail with 1001.
    String config = "{\"subAdPlatform\":\"" + platform + "\",\"adConfigs\":[{\"appID\":\"" + appId
        + "\",\"appKey\":\"key1\",\"enableBanner\":" + enabled + ",\"enableInterstitial\":" + enabled
        + ",\"enableReward\":" + enabled + "}]}";
    ads.Init(activity, config, (LeqiAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {LeqiAdListener.class}, (proxy, method, args) -> {
          events.add(method.getName() + (args == null ? "" : asList(args)));
          return null;
        }));
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void offMainThread(Runnable action) throws Exception {
    // A one-slot array lets the lambda hand back a Throwable, since captured locals must be
    // effectively final.
    Throwable[] thrown = {null};
    Thread thread = new Thread(() -> {
      try {
        action.run();
      } catch (Throwable t) {
        thrown[0] = t;
      }
    });
    thread.start();
    // join makes the action finish before the test goes on; rethrowing as AssertionError makes a
    // failure on the worker fail the test instead of dying with the thread.
    thread.join();
    if (thrown[0] != null) {
      throw new AssertionError(thrown[0]);
    }
  }

  private static Object get(Object owner, String name) throws Exception {
    // getDeclaredField searches only the owner's exact runtime class, not its superclasses.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void initGivesTheNamedAdapter() {
    init("uparpu", "app1", true);
    ads.preloadInterstitialAd("i1", "");
    idle();
    // onInterstitialAdLoaded arrives only if "uparpu" selected a working adapter and the load
    // succeeded.
    assertEquals(asList("onInterstitialAdLoaded"), events);
  }

  @Test
  public void initPassesTheAppIdRunsOnceAndNeedsAnAdapterClass() throws Exception {
    init("uparpu", "", true);
    // This second Init is ignored, so the SDK keeps the empty app id from the first call and the
    // load fails with 1001.
    init("uparpu", "app1", true);
    ads.preloadInterstitialAd("i1", "");
    idle();
    assertEquals(asList("onInterstitialAdError[1001, SDK has no app id: call UpArpuSDK.init first]"), events);

    resetAdManager();
    // With no adapter class for "nosuch", Init throws a RuntimeException.
    assertThrows(RuntimeException.class, () -> init("nosuch", "app1", true));
  }

  @Test
  public void bannerIsAddedAtTheBottomAndHidden() {
    init("uparpu", "app1", true);
    ads.showBannerAd("b1", "bottom");
    idle();
    assertEquals(1, content.getChildCount());
    View banner = content.getChildAt(0);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
    assertEquals(asList(224, 56, Gravity.CENTER | Gravity.BOTTOM), asList(params.width, params.height, params.gravity));

    ads.hideBannerAd();
    idle();
    // hideBannerAd marks the view INVISIBLE and leaves it in the layout.
    assertEquals(View.INVISIBLE, banner.getVisibility());
  }

  @Test
  public void bannerIsAddedOnceAndReportsClicks() throws Exception {
    init("uparpu", "app1", true);
    ads.showBannerAd("b1", "bottom");
    // A repeat show with the same id must not add a second view, as the child count below checks.
    ads.showBannerAd("b1", "bottom");
    idle();
    // An app may call these off the UI thread, as it calls the preloads.
    offMainThread(ads::hideBannerAd);
    idle();
    assertEquals(View.INVISIBLE, content.getChildAt(0).getVisibility());
    // Showing after a hide makes the existing view visible again instead of adding another.
    offMainThread(() -> ads.showBannerAd("b1", "bottom"));
    idle();
    assertEquals(1, content.getChildCount());
    View banner = content.getChildAt(0);
    assertEquals(View.VISIBLE, banner.getVisibility());

    // performClick runs the click listener synchronously, so the event is logged without an idle.
    banner.performClick();
    assertEquals(asList("onBannerAdClicked"), events);
  }

  @Test
  public void disabledAdsAreNotShown() {
    init("uparpu", "app1", false);
    ads.showBannerAd("b1", "bottom");
    ads.preloadInterstitialAd("i1", "");
    ads.preloadRewardVideoAd("r1", "");
    idle();
    // With every flag false no banner view is added, and neither preload leaves an ad ready to
    // show.
    assertEquals(0, content.getChildCount());
    assertFalse(ads.canShowInterstitialAd("i1"));
    assertFalse(ads.canShowRewardAd("r1"));
  }

  @Test
  public void interstitialLoadsShowsAndCloses() {
    init("uparpu", "app1", true);
    ads.preloadInterstitialAd("i1", "");
    idle();
    assertTrue(ads.canShowInterstitialAd("i1"));

    ads.showInterstitialAd("i1");
    idle();
    // The SDK's video start has no app callback, so video end maps to
    // onInterstitialAdVideoComplete between show and close.
    assertEquals(asList("onInterstitialAdLoaded", "onInterstitialAdShow", "onInterstitialAdVideoComplete",
        "onInterstitialAdClose"), events);
    // Showing consumes the loaded ad, so another preload is needed before the next show.
    assertFalse(ads.canShowInterstitialAd("i1"));
  }

  @Test
  public void rewardVideoLoadsShowsAndRewards() {
    init("uparpu", "app1", true);
    ads.preloadRewardVideoAd("r1", "");
    idle();
    ads.showRewardAd("r1");
    idle();
    // The list holds no onRewardAdClose even though the SDK reports a rewarded close after the
    // play end.
    assertEquals(asList("onRewardAdLoaded", "onRewardAdShow", "onRewardAdVideoComplete", "onRewardAdRewarded"),
        events);
  }

  @Test
  public void preloadSkipsWhileLoadingAndRetriesAfterAFailure() {
    init("uparpu", "app1", true);
    // Shows before any load produce no callbacks; the list below holds only the two load errors.
    ads.showInterstitialAd("i1");
    ads.showRewardAd("r1");
    ads.preloadInterstitialAd("", "");
    ads.preloadRewardVideoAd("", "");
    idle();
    assertEquals(asList("onInterstitialAdError[1002, placement id is empty]",
        "onRewardAdError[1002, placement id is empty]"), events);

    events.clear();
    // A duplicate preload adds no second onInterstitialAdLoaded, and an earlier 1002 failure does
    // not block a later load with a valid id.
    ads.preloadInterstitialAd("i1", "");
    ads.preloadInterstitialAd("i1", "");
    ads.preloadRewardVideoAd("r1", "");
    ads.preloadRewardVideoAd("r1", "");
    idle();
    assertEquals(asList("onInterstitialAdLoaded", "onRewardAdLoaded"), events);
  }

  @Test
  public void rewardFollowsAPlayEndThatComesAfterTheCloseAndEachShowRewardsAgain() throws Exception {
    init("uparpu", "app1", true);
    ads.preloadRewardVideoAd("r1", "");
    idle();
    UpArpuRewardVideoListener registered =
        (UpArpuRewardVideoListener) get(get(get(ads, "adInstance"), "mRewardVideoAd"), "listener");
    // A close that comes first, with rewarded false, is reported as onRewardAdClose alone.
    registered.onRewardedVideoAdClosed(false, new UpArpuAdInfo());
    assertEquals(asList("onRewardAdLoaded", "onRewardAdClose"), events);
    // A play end after that close still yields video complete followed by rewarded.
    registered.onRewardedVideoAdPlayEnd(new UpArpuAdInfo());
    assertEquals(asList("onRewardAdLoaded", "onRewardAdClose", "onRewardAdVideoComplete", "onRewardAdRewarded"),
        events);

    events.clear();
    ads.preloadRewardVideoAd("r1", "");
    idle();
    ads.showRewardAd("r1");
    idle();
    // A fresh load and show ends in onRewardAdRewarded again, so each show earns its own reward.
    assertEquals("onRewardAdRewarded", events.get(events.size() - 1));
  }
}
