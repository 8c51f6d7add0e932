package com.sydetix.mziiki.interfaces;

import android.view.View;

/**
 * Tap on a subscription plan: its position and the number of payment options it offers.
 */
public interface ItemClickListener {
    /**
     * position indexes the tapped plan; the last value counts its payment options.
     */
    void onClick(View view, int position, int paymOptionPosition);
}
