/*
 * Shows the Wi-Fi gateway address and lets the user open it in a browser or look up default logins
 * by vendor. onCreate binds the views and then checks Wi-Fi. When disconnected it shows only a
 * retry layout; otherwise it stores the DHCP addresses in Global's shared IP strings and fills the
 * vendor spinner from the bundled database. Each vendor pick queries that database again. The
 * banner ad loads on both paths, the options menu offers sharing and the privacy policy, and
 * onStart may show a rating prompt.
 */
package net.branovik.routerpage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind through HomeActivity_ViewBinding, so they must
     * stay non-private.
     */
    @BindView(R.id.main_app_layout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.no_wifi_layout)
    RelativeLayout rlNoWifiLayout;
    @BindView(R.id.turn_on_wifi)
    Button btnTurnOnWiFi;

    @BindView(R.id.open_router_page)
    Button btnOpenRouterPage;
    @BindView(R.id.router_ip)
    TextView tvRouterIp;
    @BindView(R.id.login_details)
    TextView tvLoginDetails;
    @BindView(R.id.update_ip)
    Button updateIP;

    @BindView(R.id.view_logins_spinner)
    MaterialSpinner viewLoginSpinner;

    String routerIp = "";

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come after setContentView, otherwise the layout's views are not there to
        // look up.
        ButterKnife.bind(this);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Without a Wi-Fi connection the main layout is hidden, and only the retry button is wired
        // up.
        if (!networkInfo.isConnected()) {
            rlMainLayout.setVisibility(View.GONE);
            rlNoWifiLayout.setVisibility(View.VISIBLE);

            btnTurnOnWiFi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Relaunching the same intent after finish reruns onCreate, which checks the
                    // connection state again.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
        } else {
            String wifiName = networkInfo.getExtraInfo();
            if (wifiName == null) {
                Log.d("WIFI: ", "No Wifi Extra Info");
            } else {
                Log.d("WIFI: ", wifiName);
            }

            // The Wi-Fi service is taken from the application context rather than the activity, so
            // the manager does not hold the activity.
            WifiManager myWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = myWifiManager.getDhcpInfo();

            Global.this_device_ip = Global.intToIp(dhcpInfo.ipAddress);
            Global.router_ip = Global.intToIp(dhcpInfo.gateway);
            tvRouterIp.setText(Global.router_ip);

            btnOpenRouterPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "http://" + Global.router_ip.trim();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            updateIP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });

            // Returns null when the gateway has no entry in the ARP cache.
            String routerMac = Global.getMacFromArpCache(Global.router_ip);
            if (routerMac != null) {
                Global.getFirstSixMacNo(routerMac);
            }
            // Position 0 holds the prompt text and later positions hold vendors. The list is final
            // so the spinner listener below can index into it.
            final List<String> listOfVendors = getUniqueVendorList();

            viewLoginSpinner.setItems(listOfVendors);

            // Appends a generic admin/admin suggestion to whatever text the layout already shows.
            tvLoginDetails.setText(tvLoginDetails.getText() + "\nusername: admin\npassword: admin");

            viewLoginSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                    // Position 0 is the prompt entry, not a vendor, so picking it does nothing.
                    if (position == 0) {
                        return;
                    }
                    // Spinner positions match list indexes because setItems was given this same
                    // list.
                    String selectedVendor = listOfVendors.get(position);

                    DBHelper dbHelper = new DBHelper(HomeActivity.this);
                    // A new helper is opened on every selection and closed in the finally block.
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor = null;
                    String showThisLoginDetails = getResources().getString(R.string.try_this_login_details) + " " + selectedVendor + " Router";

                    try {
                        // The vendor is passed as a bound argument. DISTINCT collapses duplicate
                        // username and password pairs into one line.
                        cursor = db.rawQuery("SELECT DISTINCT " + DBHelper.KEY_USERNAME + ", " + DBHelper.KEY_PASSWORD + " FROM vendor WHERE " +
                                DBHelper.KEY_VENDOR + "=?", new String[]{String.valueOf(selectedVendor)});

                        while (cursor != null && cursor.moveToNext()) {
                            int defaultUsernameIndex = cursor.getColumnIndex(DBHelper.KEY_USERNAME);
                            int defaultPasswordIndex = cursor.getColumnIndex(DBHelper.KEY_PASSWORD);

                            String defaultUsername = cursor.getString(defaultUsernameIndex);
                            String defaultPassword = cursor.getString(defaultPasswordIndex);

                            // Each row becomes one HTML line with bold values, e.g.
                            // "<br/>username: <b>admin</b>   password: <b>1234</b>". If no row
                            // matches, only the heading shows.
                            showThisLoginDetails += "<br/>username: <b>" + defaultUsername + "</b>   password: <b>" + defaultPassword + "</b>";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any query error, the heading and partial results are replaced with
                        // "-".
                        showThisLoginDetails = "-";
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                            dbHelper.close();
                        }
                    }
                    // Html.fromHtml turns the built markup into styled text, and a 500 ms pulse
                    // draws attention to the change.
                    tvLoginDetails.setText(Html.fromHtml(showThisLoginDetails));
                    YoYo.with(Techniques.Pulse)
                            .duration(500)
                            .playOn(tvLoginDetails);
                }
            });
        }
        // Runs on both the connected and the disconnected path, so the ad view must exist in the
        // shared layout.
        setupBannerAd();
    }

    private void setupBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Return unique vendor list
    private List<String> getUniqueVendorList() {
        // Builds the spinner items: the prompt string first, then each distinct vendor in the
        // order the query returns them. If the query fails, the list keeps the prompt and any
        // vendors already read.
        DBHelper dbHelper = new DBHelper(HomeActivity.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.view_default_login_for_your_router));

        try {
            cursor = db.rawQuery("SELECT DISTINCT " + DBHelper.KEY_VENDOR + " FROM vendor", null);

            while (cursor != null && cursor.moveToNext()) {
                int vendorIndex = cursor.getColumnIndex(DBHelper.KEY_VENDOR);
                String vendor = cursor.getString(vendorIndex);
                list.add(vendor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                dbHelper.close();
            }
        }

        return list;
    }

    /**
     * Reads the third column of the first macvendors row whose mac matches the six-character
     * prefix. Returns an empty string when no row matches or the query throws.
     */
    private String getRouterVendorFromDB(String SixCharMac) {
        DBHelper dbHelper = new DBHelper(HomeActivity.this);
        SQLiteDatabase sq = dbHelper.getWritableDatabase();
        String vendor = "";

        try {
            Cursor cs = sq.rawQuery("SELECT * FROM macvendors WHERE " + "mac" + "=?", new String[]{String.valueOf(SixCharMac)});
            if (cs != null) {
                if (cs.moveToFirst()) {
                    vendor = cs.getString(2);
                    cs.close();
                    dbHelper.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vendor;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_home, whose share and privacy policy items are handled in
        // onOptionsItemSelected.
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Builds a plain-text share with the app name as subject and a store link as body,
            // shown through a chooser. Any exception is ignored, and the item still counts as
            // handled.
            case R.id.action_share_app:
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = getResources().getString(R.string.app_promo_line) + "\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=net.branovik.routerpage\n\n";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_this_app)));
                } catch (Exception e) {

                }
                return true;
            case R.id.action_privacy_policy:
                // Opens the privacy policy URL from Global in whatever app handles ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Global.PRIVACY_POLICY_URL));
                startActivity(browserIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        // The timer records this start before shouldShowRateDialog checks it against the
        // thresholds 3 and 6.
        RateMeDialogTimer.onStart(this);
        if (RateMeDialogTimer.shouldShowRateDialog(this, 3, 6)) {
            // Initialize the "Rate me!" dialog.
            RateMeDialog rateMeDialog = new RateMeDialog.Builder(getPackageName(), getResources().getString(R.string.app_name))
                    .enableFeedbackByEmail("support@apps.example")
                    .setHeaderBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setBodyBackgroundColor(getResources().getColor(R.color.colorPrimary))
                    .setBodyTextColor(getResources().getColor(R.color.white))
                    .showAppIcon(R.drawable.ic_launcher)
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.colorPrimary))
                    .build();

            // Show the dialog.
            rateMeDialog.show(getFragmentManager(), "custom-dialog");
        }
        super.onStart();
    }
}
