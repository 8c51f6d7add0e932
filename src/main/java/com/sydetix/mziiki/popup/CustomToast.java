/*
 * Shows a short toast, centred vertically, built from the custom_toast layout with an optional
 * image, an optional title and a message. The activity passed to the constructor supplies both the
 * inflater and the Toast context, so one instance can show many toasts. Both popupToast overloads
 * build the view the same way. The second one also resizes the popuplayout view when a positive
 * height or width is given.
 */
package com.sydetix.mziiki.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.mziiki.R;

public class CustomToast
{
    public Activity activity;
    public LayoutInflater mInflater;

    /**
     * Keeps the activity and an inflater built from it; both are reused by every popupToast call.
     */
    public CustomToast(Activity act)
    {
        this.activity = act;
        this.mInflater = LayoutInflater.from(activity);

    }

    public void popupToast(int img, String title, String msg)
    {
        // Inflated with no parent, so the root's layout params from the XML are not generated;
        // sizing is done only in the overload that inflates against a parent.
        View cpnPopupView = mInflater.inflate(R.layout.custom_toast, null);

        Toast mToast = new Toast(activity);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setView(cpnPopupView);

        ImageView imageView = (ImageView) cpnPopupView.findViewById(R.id.img);

        // The image is only made visible and set when img is a positive resource id, so passing 0
        // leaves the image as the layout defines it.
        if (img > 0)
        {

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(img);
        }

        TextView txtTitle = (TextView) cpnPopupView.findViewById(R.id.txt_title);

        // title must not be null or this throws; an empty title hides the title view with GONE so
        // it takes no space.
        if (!title.equals(""))
        {
            txtTitle.setText(title);
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        TextView txtmsg = (TextView) cpnPopupView.findViewById(R.id.txt_msg);
        txtmsg.setText(msg);

        mToast.show();
    }

    public void popupToast(int img, String title, String msg,int height,int width)
    {
        // Passing a throwaway parent with attachToRoot false lets the root get layout params
        // without being added to that parent.
        View cpnPopupView = mInflater.inflate(R.layout.custom_toast, new LinearLayout(activity), false);

        Toast mToast = new Toast(activity);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        mToast.setView(cpnPopupView);

        // Each dimension is changed only when positive. For example, height 300 and width 0 takes
        // the height-only branch and keeps the layout's own width.
        if(height>0&&width>0){

            LinearLayout linearLayout=(LinearLayout)cpnPopupView.findViewById(R.id.popuplayout);
            // Inflated against a detached parent, so the root carries the layout's own params.
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();

            params.height=height;
            params.width=width;

            linearLayout.setLayoutParams(params);

        }else  if(height>0){
            LinearLayout linearLayout=(LinearLayout)cpnPopupView.findViewById(R.id.popuplayout);

            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();

            params.height=height;

            linearLayout.setLayoutParams(params);
        }
        else  if(width>0){
            LinearLayout linearLayout=(LinearLayout)cpnPopupView.findViewById(R.id.popuplayout);

            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();

            params.width=width;

            linearLayout.setLayoutParams(params);
        }

        ImageView imageView = (ImageView) cpnPopupView.findViewById(R.id.img);

        if (img > 0)
        {

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(img);
        }

        TextView txtTitle = (TextView) cpnPopupView.findViewById(R.id.txt_title);

        // Same title rule as the first overload: a null title throws, and an empty one is hidden.
        if (!title.equals(""))
        {
            txtTitle.setText(title);
        }
        else
        {
            txtTitle.setVisibility(View.GONE);
        }

        TextView txtmsg = (TextView) cpnPopupView.findViewById(R.id.txt_msg);
        txtmsg.setText(msg);

        mToast.show();
    }

}
