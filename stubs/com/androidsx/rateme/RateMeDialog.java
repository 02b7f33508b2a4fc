// Small working replacement for the rate-me library's dialog, which the registry does not serve,
// written from HomeActivity's calls alone: the app's icon and name on the header colour, a line on
// the body colours, and buttons that rate the app in the store, send feedback by e-mail or close.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        TextView header = label(args.getString("appName"), args.getInt("headerColor"), args);
        header.setCompoundDrawablesWithIntrinsicBounds(args.getInt("icon"), 0, 0, 0);
        TextView body = label("Enjoying " + args.getString("appName") + "? Please rate it.", args.getInt("bodyColor"), args);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCustomTitle(header).setView(body)
                .setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + args.getString("packageName"))));
                    }
                })
                .setNegativeButton("No, thanks", null);
        if (args.getString("email") != null) {
            builder.setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("email")));
                    mail.putExtra(Intent.EXTRA_SUBJECT, args.getString("appName") + " feedback");
                    startActivity(mail);
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                StateListDrawable rateBackground = new StateListDrawable();
                rateBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt("ratePressedColor")));
                rateBackground.addState(new int[0], new ColorDrawable(args.getInt("rateColor")));
                Button rate = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                rate.setBackground(rateBackground);
                rate.setTextColor(args.getInt("textColor"));
            }
        });
        return dialog;
    }

    private TextView label(String text, int background, Bundle args) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setBackgroundColor(background);
        label.setTextColor(args.getInt("textColor"));
        label.setPadding(32, 32, 32, 32);
        return label;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("packageName", packageName);
            args.putString("appName", appName);
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerColor", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("bodyColor", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("textColor", color);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt("icon", icon);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("rateColor", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("ratePressedColor", color);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
