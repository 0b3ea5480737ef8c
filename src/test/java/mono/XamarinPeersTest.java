/*
 * Under Robolectric, checks the listener peer classes named in PEERS against the recording Runtime
 * and TypeManager in mono.android. Loading a peer must register each of its native methods.
 * Constructing exactly the peer class must add one activation, and its reference list must fill
 * and clear. A callback, whether called directly or delivered as a DFU local broadcast, must reach
 * the peer's n_ native method. Both static lists are shared, so the test reads them relative to
 * what is already there.
 */
package mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;
import mono.ly.img.android.pesdk.ui.widgets.colorpicker.HueView_OnHueChangedListenerImplementor;
import mono.no.nordicsemi.android.dfu.DfuLogListenerImplementor;
import mono.no.nordicsemi.android.dfu.DfuProgressListenerImplementor;
import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XamarinPeersTest {

  /**
   * Class.forName(String) initializes the class, so a peer that no test constructs is still
   * expected to have registered with Runtime just by being loaded here.
   */
  private static final String[] PEERS = {
      "mono.ly.img.android.acs.Camera_OnStateChangeListenerImplementor",
      "mono.ly.img.android.acs.opengl.textures.GlCameraTexture_OnFrameAvailableListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.AdjustSlider_AdjustBarChangeListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.ConfirmPopupView_ListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.ErrorPopupView_ListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.colorpicker.AlphaView_OnAlphaChangedListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.colorpicker.HueView_OnHueChangedListenerImplementor",
      "mono.ly.img.android.pesdk.ui.widgets.colorpicker.SelectView_OnOqaqueColorChangedListenerImplementor",
      "mono.no.nordicsemi.android.dfu.DfuLogListenerImplementor",
      "mono.no.nordicsemi.android.dfu.DfuProgressListenerImplementor",
  };

  @Test
  public void eachPeerRegistersItsNativeMethodsWhenItLoads() throws Exception {
    for (String name : PEERS) {
      Class<?> peer = Class.forName(name);
      Runtime.Registration registration = null;
      // Scans every registration without stopping, so if a class registered more than once, the
      // last matching entry is the one checked.
      for (Runtime.Registration r : Runtime.registrations) {
        if (r.javaClass == peer) {
          registration = r;
        }
      }
      // The null check comes first, so a peer that never registered fails with its own name
      // instead of a NullPointerException on the next line.
      assertTrue(name, registration != null && registration.managedTypeName.contains("Implementor"));
      int natives = 0;
      for (Method method : peer.getDeclaredMethods()) {
        if (Modifier.isNative(method.getModifiers())) {
          natives++;
          // Each native method must be listed in the registration string as its name followed by a
          // colon; for example, a native n_onHueChanged must appear as "n_onHueChanged:".
          assertTrue(method.getName(), registration.methods.contains(method.getName() + ":"));
        }
      }
      // Without this, a peer with no native methods would pass the loop above without checking
      // anything.
      assertTrue(name, natives > 0);
    }
  }

  @Test
  public void onlyTheExactClassActivatesItsManagedPeerAndReferencesAreKept() throws Exception {
    // The list is static and may already hold activations from other code, so the counts below are
    // taken relative to its size before this test.
    List<TypeManager.Activation> activations = TypeManager.activations;
    int before = activations.size();
    HueView_OnHueChangedListenerImplementor peer = new HueView_OnHueChangedListenerImplementor();
    assertEquals(before + 1, activations.size());
    assertSame(peer, activations.get(before).instance);
    // An anonymous subclass has a different runtime class, and the test expects no second
    // activation for it, so the count stays at before + 1.
    new HueView_OnHueChangedListenerImplementor() { };
    assertEquals(before + 1, activations.size());

    // refList is private, so it is read by reflection to see what monodroidAddReference and
    // monodroidClearReferences did.
    Field refList = HueView_OnHueChangedListenerImplementor.class.getDeclaredField("refList");
    refList.setAccessible(true);
    Object kept = new Object();
    peer.monodroidAddReference(kept);
    assertTrue(((List<?>) refList.get(peer)).contains(kept));
    peer.monodroidClearReferences();
    assertTrue(((List<?>) refList.get(peer)).isEmpty());

    assertForwarded("n_onHueChanged", () -> peer.onHueChanged(0.5f));
  }

  @Test
  public void dfuBroadcastsReachThePeers() {
    Context context = RuntimeEnvironment.getApplication();
    LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
    // Registering the peers lets the DFU helper's receivers call them, and sendBroadcastSync runs
    // those receivers on this thread before it returns. So the link error is thrown inside the
    // Runnable that assertForwarded catches.
    DfuServiceListenerHelper.registerProgressListener(context, new DfuProgressListenerImplementor());
    DfuServiceListenerHelper.registerLogListener(context, new DfuLogListenerImplementor());

    assertForwarded("n_onProgressChanged", () -> broadcasts.sendBroadcastSync(
        new Intent(DfuBaseService.BROADCAST_PROGRESS)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:FF")
            .putExtra(DfuBaseService.EXTRA_DATA, 50)));
    assertForwarded("n_onLogEvent", () -> broadcasts.sendBroadcastSync(
        new Intent(DfuBaseService.BROADCAST_LOG)
            .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:FF")
            .putExtra(DfuBaseService.EXTRA_LOG_LEVEL, DfuBaseService.LOG_LEVEL_INFO)
            .putExtra(DfuBaseService.EXTRA_LOG_MESSAGE, "started")));
  }

  /**
   * The native half of a peer belongs to Mono; a callback that reaches it ends at the missing native method.
   */
  private static void assertForwarded(String nativeMethod, Runnable callback) {
    try {
      callback.run();
      // fail throws an AssertionError, which the catch below does not match, so a callback that
      // returns normally fails the test.
      fail(nativeMethod + " was not reached");
    } catch (UnsatisfiedLinkError e) {
      // Checking the message makes sure the error came from the expected native method and not
      // from some other one that happened to be reached.
      assertTrue(e.getMessage(), e.getMessage().contains(nativeMethod));
    }
  }
}
