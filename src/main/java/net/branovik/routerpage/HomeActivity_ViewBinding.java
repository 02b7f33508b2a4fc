/*
 * Connects HomeActivity's annotated fields to views in a view tree and clears them again. The
 * constructor looks up each view by id, and unbind nulls every field. A second unbind is rejected.
 */
package net.branovik.routerpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
    // appears in that error.
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.main_app_layout, "field 'rlMainLayout'", RelativeLayout.class);
    target.rlNoWifiLayout = Utils.findRequiredViewAsType(source, R.id.no_wifi_layout, "field 'rlNoWifiLayout'", RelativeLayout.class);
    target.btnTurnOnWiFi = Utils.findRequiredViewAsType(source, R.id.turn_on_wifi, "field 'btnTurnOnWiFi'", Button.class);
    target.btnOpenRouterPage = Utils.findRequiredViewAsType(source, R.id.open_router_page, "field 'btnOpenRouterPage'", Button.class);
    target.tvRouterIp = Utils.findRequiredViewAsType(source, R.id.router_ip, "field 'tvRouterIp'", TextView.class);
    target.tvLoginDetails = Utils.findRequiredViewAsType(source, R.id.login_details, "field 'tvLoginDetails'", TextView.class);
    target.updateIP = Utils.findRequiredViewAsType(source, R.id.update_ip, "field 'updateIP'", Button.class);
    target.viewLoginSpinner = Utils.findRequiredViewAsType(source, R.id.view_logins_spinner, "field 'viewLoginSpinner'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding references to the views after unbinding.
    target.rlMainLayout = null;
    target.rlNoWifiLayout = null;
    target.btnTurnOnWiFi = null;
    target.btnOpenRouterPage = null;
    target.tvRouterIp = null;
    target.tvLoginDetails = null;
    target.updateIP = null;
    target.viewLoginSpinner = null;
  }
}
