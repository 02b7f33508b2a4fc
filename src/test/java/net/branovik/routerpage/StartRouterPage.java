/*
 * Fakes the phone's network state in Robolectric's ConnectivityManager and WifiManager shadows
 * before building HomeActivity, so the activity sees that state as soon as it starts;
 * HomeActivityTest uses the same launch helper. The start test takes its addresses from system
 * properties, prints what the screen shows, and draws the decor view into a PNG.
 */
package net.branovik.routerpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: Robolectric stands for the phone. Launches HomeActivity as the launcher does, prints
 * what the screen shows and writes target/routerpage.png. Without -Drouter.ip Wi-Fi is not
 * connected; with it, DHCP gives that router address and -Ddevice.ip the device's own.
 * Run: mvn -B test -Dtest=StartRouterPage [-Drouter.ip=127.0.0.1 -Ddevice.ip=127.0.0.2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRouterPage {

    /** Launches HomeActivity from the launcher's intent; a null routerIp leaves Wi-Fi not connected. */
    static HomeActivity launch(String routerIp, String deviceIp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (routerIp != null) {
            // Registers a connected Wi-Fi NetworkInfo in the ConnectivityManager shadow; without a
            // router address this step is skipped and no connection exists.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
            DhcpInfo dhcpInfo = new DhcpInfo();
            dhcpInfo.gateway = toDhcpInt(routerIp);
            // deviceIp is only packed when routerIp is set, and a null deviceIp then reaches
            // InetAddress.getByName(null), which gives the loopback address.
            dhcpInfo.ipAddress = toDhcpInt(deviceIp);
            shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcpInfo);
        }
        // The manifest's launcher intent is used, so the restart tests can compare the restarted
        // intent against exactly this one.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible, so its views are attached before the checks.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper during startup, such as fragment commits, so a
        // dialog fragment is already present when callers look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // DhcpInfo holds addresses with the first octet in the lowest byte.
    private static int toDhcpInt(String ip) throws Exception {
        return ByteBuffer.wrap(InetAddress.getByName(ip).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    public void start() throws Exception {
        // With router.ip unset the router address is null and the no-Wi-Fi path runs; device.ip
        // falls back to 127.0.0.2.
        HomeActivity activity = launch(System.getProperty("router.ip"), System.getProperty("device.ip", "127.0.0.2"));
        boolean main = activity.rlMainLayout.getVisibility() == View.VISIBLE;
        System.out.println("Panel: " + (main ? "main_app_layout" : "no_wifi_layout"));
        System.out.println("Router address: " + activity.tvRouterIp.getText());
        System.out.println("Spinner items: " + (main ? activity.viewLoginSpinner.getItems() : "[]"));
        System.out.println("Login text: " + activity.tvLoginDetails.getText());

        View decor = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup; a width or height of 0
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/routerpage.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/routerpage.png");
    }
}
