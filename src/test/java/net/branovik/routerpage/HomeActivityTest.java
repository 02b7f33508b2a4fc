/*
 * Drives HomeActivity under Robolectric, each test starting it through StartRouterPage.launch,
 * which either leaves Wi-Fi disconnected (null router address) or fakes a connected network with
 * DHCP gateway and device addresses. The tests then read the activity's view fields directly,
 * click its buttons and list items, and inspect the intents it starts through the shadow's queue
 * of started activities. The rate-dialog tests rely on state kept across several launches within
 * one test, with Robolectric's clock advanced to cross the three-day mark. The last test checks
 * Global's static MAC helpers without any activity.
 */
package net.branovik.routerpage;

import static net.branovik.routerpage.StartRouterPage.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// The rate-me classes are instrumented so that their System.currentTimeMillis follows Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.androidsx.rateme")
public class HomeActivityTest {

    /**
     * Clicking the button must finish the activity and start an intent that filterEquals the one
     * it was launched with, so it reopens itself; filterEquals compares action, data, type, class
     * and categories but ignores extras.
     */
    private static void assertRestartsItself(HomeActivity activity, View retryButton) {
        retryButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getIntent().filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withoutWifiShowsRetryPanelThatRestarts() throws Exception {
        // A null router address sets up no network or DHCP info, so only the no-Wi-Fi panel may be
        // visible.
        HomeActivity activity = launch(null, null);
        assertEquals(View.GONE, activity.rlMainLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.rlNoWifiLayout.getVisibility());
        assertRestartsItself(activity, activity.btnTurnOnWiFi);
    }

    @Test
    public void withWifiShowsGatewayOpensItAndUpdatesIp() throws Exception {
        HomeActivity activity = launch("127.0.0.1", "127.0.0.2");
        assertEquals("127.0.0.1", activity.tvRouterIp.getText().toString());
        assertEquals("127.0.0.2", Global.this_device_ip);

        activity.btnOpenRouterPage.performClick();
        // getNextStartedActivity removes the oldest unread started intent, so each call here sees
        // the one the click just before started.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1", browser.getDataString());

        assertRestartsItself(activity, activity.updateIP);
    }

    @Test
    public void spinnerListsVendorsAndShowsTheChosenVendorsDistinctLogins() throws Exception {
        HomeActivity activity = launch("127.0.0.1", "127.0.0.2");
        // Index 0 is the prompt string and thirteen vendors follow in this exact order.
        assertEquals(Arrays.asList(activity.getString(R.string.view_default_login_for_your_router), "TP-Link", "Netgear",
                "Linksys", "D-Link", "ASUS", "Belkin", "Huawei", "ZyXEL", "Tenda", "Cisco", "Motorola", "Sagemcom", "Ubiquiti"),
                activity.viewLoginSpinner.getItems());
        // Launching must have put defaults.sqlite in the app's database directory.
        assertTrue(activity.getDatabasePath("defaults.sqlite").exists());
        // Before any choice the text is the generic admin/admin hint.
        assertEquals("Most routers accept:\nusername: admin\npassword: admin", activity.tvLoginDetails.getText().toString());

        // The prompt is selected and so left out of the list: position 0 is TP-Link, whose
        // admin/admin pair stands on two rows.
        activity.viewLoginSpinner.getListView().performItemClick(null, 0, 0);
        // Although TP-Link has admin/admin on two rows, only one line is expected, so repeated
        // pairs are shown once.
        String tpLink = activity.tvLoginDetails.getText().toString();
        assertEquals("Try these logins for your TP-Link Router\nusername: admin password: admin", tpLink);

        // With TP-Link selected, position 0 is the prompt again, which leaves the text as it is.
        activity.viewLoginSpinner.getListView().performItemClick(null, 0, 0);
        assertEquals(tpLink, activity.tvLoginDetails.getText().toString());

        // TP-Link is now the one left out, so the list reads prompt, Netgear, ...; position 1
        // falls on Netgear, whose two different pairs each get their own line.
        activity.viewLoginSpinner.getListView().performItemClick(null, 1, 0);
        assertEquals("Try these logins for your Netgear Router\nusername: admin password: password"
                + "\nusername: admin password: 1234", activity.tvLoginDetails.getText().toString());
    }

    @Test
    public void menuSharesTheAppAndOpensThePrivacyPolicy() throws Exception {
        HomeActivity activity = launch(null, null);
        // A PopupMenu supplies a real Menu to inflate into, since the test calls
        // onCreateOptionsMenu itself.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_share_app));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("RouterPage", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected text is the promo line, a newline, the store link for this package, then
        // two newlines.
        assertEquals(activity.getString(R.string.app_promo_line)
                        + "\nhttps://play.google.com/store/apps/details?id=net.branovik.routerpage\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(menu.findItem(R.id.action_privacy_policy));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Global.PRIVACY_POLICY_URL, privacy.getDataString());
    }

    private static boolean rateDialogShown(HomeActivity activity) {
        // The dialog counts as shown when any fragment tagged custom-dialog is in the activity's
        // fragment manager; its class is not checked.
        return activity.getFragmentManager().findFragmentByTag("custom-dialog") != null;
    }

    @Test
    public void rateDialogWaitsForThreeDays() throws Exception {
        // All six launches happen at the same clock time: the sixth reaches the launch count, but
        // 0 elapsed days is below three, so none shows the dialog.
        for (int launch = 1; launch <= 6; launch++) {
            assertFalse(rateDialogShown(launch(null, null)));
        }
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // Seventh launch: seven launches and three days since the first, so the dialog shows.
        assertTrue(rateDialogShown(launch(null, null)));
    }

    @Test
    public void rateDialogWaitsForSixLaunches() throws Exception {
        // The first launch records the start time; moving three days ahead right after it meets
        // the time rule, so only the launch count holds the dialog back.
        launch(null, null);
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        for (int launch = 2; launch <= 5; launch++) {
            assertFalse(rateDialogShown(launch(null, null)));
        }
        // This is the sixth launch, the first one to reach the count.
        assertTrue(rateDialogShown(launch(null, null)));
    }

    @Test
    public void routerMacPrefixAndMissingArpEntry() {
        // The colons are dropped and the first three octets are upper-cased: "30:c7:ae:ab:38:a3"
        // gives "30C7AE".
        assertEquals("30C7AE", Global.getFirstSixMacNo("30:c7:ae:ab:38:a3"));
        // Both a null address and an address with no ARP entry give null.
        assertNull(Global.getMacFromArpCache(null));
        assertNull(Global.getMacFromArpCache("127.0.0.1"));
    }
}
