/*
 * Shows a custom toast built from an inflated layout, with a message, a status icon and optional
 * colors. createToast inflates the view, fills the text, picks and tints the icon, applies
 * background and text colors, then shows it near the bottom-right corner. The colors map is
 * optional; each key changes only its own part of the styling.
 */
package com.mellero;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.facebook.react.bridge.ReadableMap;

public class ToastComponent {
    private String msg;
    private String type;
    private boolean longDuration;
    private ReadableMap colors;
    private Context context;

    ToastComponent(String message, String alertType, boolean longDuration, ReadableMap colors, Context context) {
        this.msg = message;
        this.type = alertType;
        this.longDuration = longDuration;
        this.colors = colors;
        this.context = context;
    }

    public void createToast() {
        final Toast toast = new Toast(context);

        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView mainMessageTextView = setToastText(R.id.mainMessage, msg, toastView);
        ImageView iconImageView = toastView.findViewById(R.id.svgImageView);

        setImage(iconImageView);
        updateToastView(mainMessageTextView, toastView);

        // Set the layout to the toast
        toast.setView(toastView);
        // Offsets of 30 pixels move the toast away from the right and bottom edges.
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 30, 30);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Only "Success" and "Warning" match exactly; any other type, including "Error" or a
     * differently cased word, shows the error icon. The type must not be null.
     */
    private void setImage(ImageView imageView) {
        VectorDrawable drawable;
        if(type.equals("Success")) {
            drawable = createImg(R.drawable.success_vector, "success");
        } else if (type.equals("Warning")){
            drawable = createImg(R.drawable.warning_vector, "warning");
        } else {
            drawable = createImg(R.drawable.error_vector, "error");
        }

        imageView.setImageDrawable(drawable);
    }

    /**
     * Tint is applied only when the matching color key exists; Color.parseColor throws
     * IllegalArgumentException for a string such as "red1".
     */
    private VectorDrawable createImg(int drawableId, String colorKey) {
        VectorDrawable drawable = (VectorDrawable) AppCompatResources.getDrawable(context, drawableId);
        if (colors != null && colors.hasKey(colorKey)) {
            drawable.setTint(Color.parseColor(colors.getString(colorKey)));
        }
        return drawable;
    }

    private TextView setToastText(int viewId, String message, View toastView){
        TextView textView = toastView.findViewById(viewId);
        textView.setText(message);

        return textView;
    }

    private void updateToastView(TextView textView, View toastView) {

        LinearLayout view = toastView.findViewById(R.id.toastView);

        view.setAlpha(0.9f);

        if(colors != null) {
            if(colors.hasKey("background")) {
                // The comparison is exact and case-sensitive, so "#ffffff" gets the dark
                // background; any other value also picks the dark one.
                if(colors.getString("background").equals("#FFFFFF")) {
                    view.setBackgroundResource(R.drawable.custom_toast_layout_light);
                } else {
                    view.setBackgroundResource(R.drawable.custom_toast_layout);
                }
            }

            if(colors.hasKey("text")) {
                textView.setTextColor(Color.parseColor(colors.getString("text")));
            }
        }
    }
}
