/*
 * Builds and shows a non-cancelable custom alert dialog over the given activity, with a message,
 * an optional error banner and OK/Cancel buttons. The shorter show overloads pass null callbacks
 * to the four-argument one. Each button runs its callback, if there is one, and then dismisses the
 * dialog. When either callback is null, only OK is shown, and it gets a background with rounded
 * bottom corners.
 */
package com.galveto.lgbtmessenger.ui.zcustom;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveto.lgbtmessenger.R;
import com.galveto.lgbtmessenger.socket.callback.CallBack;
import com.galveto.lgbtmessenger.ui.base.BaseActivity;
import com.galveto.lgbtmessenger.util.AndroidUtil;

public class MessageBox {

    /**
     * Hosts the dialog and supplies the display size and resources; when it is null, show does
     * nothing at all.
     */
    private BaseActivity mBaseActiviy;

    public MessageBox(BaseActivity baseActiviy) {
        mBaseActiviy = baseActiviy;
    }

    public void show(String message, boolean iserror){
        show(message,iserror,null,null);
    }

    public void show(String message,boolean iserror, CallBack positivePostEvent){
        show(message,iserror,positivePostEvent,null);
    }

    public void show(String message,boolean iserror,final CallBack positivePostEvent,final CallBack negativePostEvent) {
        if(mBaseActiviy!=null){
            final Dialog dialog = new Dialog(mBaseActiviy);
            dialog.setContentView(R.layout.custom_alert_dialog);
            dialog.setCancelable(false);
            // The window background is made transparent so that only the inflated layout's own
            // drawing is visible.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first means that reapplying them below changes only
            // the width and height.
            lp.copyFrom(dialog.getWindow().getAttributes());
            Display display = mBaseActiviy.getWindowManager().getDefaultDisplay();

            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The dialog is the screen width less 50dp, converted by AndroidUtil, so it leaves a
            // margin on either side.
            lp.width = width - (int) AndroidUtil.convertDpToPixel(50,mBaseActiviy);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(lp);

            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            TextView txtOk = dialog.findViewById(R.id.txtOk);
            TextView txtCancel = dialog.findViewById(R.id.txtCancel);
            LinearLayout linerErrorView = dialog.findViewById(R.id.linerErrorView);
            linerErrorView.setVisibility(iserror?View.VISIBLE:View.GONE);
            txtMessage.setText(message);
            // The callback runs before dismiss, so it still runs while the dialog is on screen.
            txtOk.setOnClickListener((bt)->{
                if (positivePostEvent != null) {
                    positivePostEvent.Invoke();
                }
                dialog.dismiss();
            });

            txtCancel.setOnClickListener((bt)->{
                if(negativePostEvent!=null){
                    negativePostEvent.Invoke();
                }
                dialog.dismiss();
            });

            // Cancel is hidden whenever either callback is missing, so both the one- and
            // two-callback overloads that omit the negative callback show only OK.
            if(negativePostEvent==null || positivePostEvent ==null){
                txtCancel.setVisibility(View.GONE);

                // GradientDrawable reads these as x/y radius pairs for the top-left, top-right,
                // bottom-right and bottom-left corners, so only the bottom two are rounded.
                float radii[] = new float[]{ 0, 0,  0, 0,  convertDpToPixel(8),convertDpToPixel(8),convertDpToPixel(8),convertDpToPixel(8)};
                GradientDrawable shape =  new GradientDrawable();
                shape.setCornerRadii(radii);
                shape.setColor(Color.parseColor("#417650"));
                txtCancel.setVisibility(View.GONE);
                txtOk.setBackground(shape);
            }

            dialog.show();
        }
    }

    /**
     * Scales dp against the 160 dpi baseline: 8dp at densityDpi 320 gives 8 × 2 = 16px. It is only
     * called from show after the activity was checked for null.
     */
    private float convertDpToPixel(float dp){
        Resources resources = mBaseActiviy.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

}
