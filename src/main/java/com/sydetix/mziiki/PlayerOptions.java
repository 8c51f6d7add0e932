/*
 * Toggles the repeat and shuffle flags held as static fields on PlayerActivity and updates the
 * matching button icons. The instance only keeps a Context for toasts and string lookups.
 * repeatSong cycles through off, then repeat-one, then repeat-all, then off again. shuffleSong
 * never leaves shuffle and repeat-one on together.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.Toast;

public class PlayerOptions {

	public Context context;

	public PlayerOptions(Context context) {
		this.context = context;
	}

	/**
	 * Trace from off (both flags false): repeat-one turns on and shuffle is switched off along
	 * with its icon. The next call moves to repeat-all, and the call after that turns repeat off.
	 * Both buttons must be non-null here.
	 */
	public void repeatSong(ImageButton btnShuffle, ImageButton btnRepeat) {
		if (PlayerActivity.isRepeatOne) {

			PlayerActivity.isRepeatOne = false;
			PlayerActivity.isRepeatAll = true;
			Toast.makeText(context, context.getString(R.string.repeat_all_active), Toast.LENGTH_SHORT).show();
			btnRepeat.setImageResource(R.drawable.repeat_active);

		} else if (PlayerActivity.isRepeatAll) {

			PlayerActivity.isRepeatAll = false;
			PlayerActivity.isRepeatOne = false;
			Toast.makeText(context, context.getString(R.string.repeat_disabled), Toast.LENGTH_SHORT).show();
			btnRepeat.setImageResource(R.drawable.repeat);

		} else {

			PlayerActivity.isRepeatOne = true;
			Toast.makeText(context, context.getString(R.string.repeat_one_active), Toast.LENGTH_SHORT).show();
			PlayerActivity.isShuffle = false;
			btnRepeat.setImageResource(R.drawable.repeat_1);
			btnShuffle.setImageResource(R.drawable.shuffle);
		}

	}

	/**
	 * Turning shuffle on while either repeat mode is active converts it to repeat-all, because
	 * repeat-one and shuffle are never on together.
	 */
	public void shuffleSong(ImageButton btnShuffle, ImageButton btnRepeat) {
		if (PlayerActivity.isShuffle) {

			PlayerActivity.isShuffle = false;

			btnShuffle.setImageResource(R.drawable.shuffle);

		} else {

			PlayerActivity.isShuffle = true;
			if (PlayerActivity.isRepeatOne || PlayerActivity.isRepeatAll) {
				PlayerActivity.isRepeatOne = false;
				PlayerActivity.isRepeatAll = true;
				// A null btnRepeat falls back to the static PlayerActivity.btnRepeat, so callers
				// without a repeat button can still pass null.
				if (btnRepeat != null) {
					btnRepeat.setImageResource(R.drawable.repeat_active);
				} else {
					PlayerActivity.btnRepeat.setImageResource(R.drawable.repeat_active);
				}
			}
			btnShuffle.setImageResource(R.drawable.shuffle_repeat);
		}

	}

}
