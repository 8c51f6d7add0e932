/*
 * Runs as a started service that draws a draggable overlay icon above other apps, plus a cross
 * target shown while the icon is dragged. The touch listener changes the icon's LayoutParams
 * directly: a drag moves it and saves the drop point in the "Setting" preferences, dropping on the
 * cross stops the service, and a tap starts a Handler loop (moveImage and sendUpdatesToUI) that
 * slides the icon to the left edge at the height row and then opens KeyBoardActivity.
 * Config1.iskeyBoadOpen is shared state: set when that activity opens, and while set, dragging is
 * ignored and the next release calls moveImageBack.
 */
package com.sydetix.mziiki;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Method;

/**
 * For show and implement floating mziiki icon
 *  @see com.sydetix.mziiki
 */

public class ChatHeadService extends Service {

	public WindowManager windowManager;
	/**
	 * cross is the drop target; it is visible only during a drag.
	 */
	public ImageView chatHead, cross;
	public WindowManager.LayoutParams params, params1;
	/**
	 * isMove becomes true once a drag passes 5 px from the last resting point and decides tap
	 * versus drag on release.
	 */
	public boolean isMove = false, isLongTap = false;
	/**
	 * Where the icon last rested; loaded from preferences and used as the return point for
	 * moveImageBack.
	 */
	public int lastPositionX = 0, lastPositionY = 0;
	public ActivityManager mActivityManager;
	public float ppi = 1;
	/**
	 * height is the y target of the slide; incrementX and incrementY are per-step pixel moves.
	 */
	public int height, incrementY = 10, incrementX = 10;
	/**
	 * Created while the service is constructed on the main thread, so animation steps run on the
	 * UI thread.
	 */
	public final Handler handler = new Handler();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Create the floating chat head and the cross used to remove it
	 *  @see com.sydetix.mziiki
	 */

	@Override
	public void onCreate() {
		super.onCreate();

		// Read the last saved chat head position
		SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		lastPositionX = prefs.getInt("lastPositionX", 0);
		lastPositionY = prefs.getInt("lastPositionY", 0);

		windowManager = (WindowManager) getSystemService("window");

		// Get screen size and Pixel Density
		ppi = getResources().getDisplayMetrics().density;
		// Prefers a saved keyboardHeight; otherwise screen height minus 310 dp.
		height = prefs.getInt("keyboardHeight", getHeight() - (int) (310 * ppi));

		// for chathead
		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.mziiki_chathead_icon);

		// Raises the target by 48 dp; e.g. density 2, a 1920 px screen and no saved value give
		// 1920 - 620 - 96 = 1204.
		height = height - (int) (48 * ppi);

		// for cross sign
		cross = new ImageView(this);
		cross.setImageResource(R.drawable.delete_chathead);

		// chatHead params
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// Top-left gravity makes params.x and params.y plain offsets from the screen's top-left
		// corner, which the drag math relies on; FLAG_NOT_FOCUSABLE leaves key input with the
		// window underneath.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = lastPositionX;
		params.y = lastPositionY;

		// cross param
		params1 = new WindowManager.LayoutParams(((int) (50 * ppi)), ((int) (50 * ppi)),
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The cross sits at bottom centre, offset 10 px on each axis.
		params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params1.x = 10;
		params1.y = 10;

		chatHead.setOnTouchListener(new View.OnTouchListener() {

			private int initialX;
			private int initialY;
			private float initialTouchX;
			private float initialTouchY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Records where the icon and the finger started so ACTION_MOVE can add the
					// finger's raw-screen travel.
					isMove = false;
					initialX = params.x;
					initialY = params.y;
					initialTouchX = event.getRawX();
					initialTouchY = event.getRawY();
					return true;

				case MotionEvent.ACTION_UP:
					// While the keyboard screen is open, any release sends the icon back instead
					// of being treated as a tap or drag.
					if (Config1.iskeyBoadOpen) {
						moveImageBack();
					} else {
						// A tap: the current spot becomes the return point, then the slide toward
						// the keyboard position starts.
						if (!isMove) {
							lastPositionX = params.x;
							lastPositionY = params.y;

							getDistance();
							moveImage();

						} else {
							lastPositionX = params.x;
							lastPositionY = params.y;

							// A drag: the drop point is saved so the next onCreate places the icon
							// there.
							SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
							prefs.edit().putInt("lastPositionX", lastPositionX).commit();
							prefs.edit().putInt("lastPositionY", lastPositionY).commit();

						}
						isMove = false;

						int integerX = (int) event.getRawX();
						int integerY = (int) event.getRawY();

						// Hit-tests the finger's raw screen point against the cross; dropping
						// there resets the saved position to 0,0 and stops the service, whose
						// onDestroy removes both views.
						if (inViewInBounds(cross, integerX, integerY)) {
							// when drop chathead then delete service
							Config1.isDelete = true;
							SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
							prefs.edit().putInt("lastPositionX", 0).commit();
							prefs.edit().putInt("lastPositionY", 0).commit();
							stopService(new Intent(getApplication(), ChatHeadService.class));
						}
						cross.setVisibility(View.GONE);
					}

					return true;

				case MotionEvent.ACTION_MOVE:

					if (!Config1.iskeyBoadOpen) {
						try {
							// New position is the start position plus the finger's travel, e.g.
							// start x 100 and finger moved from 300 to 340 gives 140.
							params.x = initialX + (int) (event.getRawX() - initialTouchX);
							params.y = initialY + (int) (event.getRawY() - initialTouchY);
							windowManager.updateViewLayout(chatHead, params);

							int wdt = lastPositionX - params.x;

							int wdtY = lastPositionY - params.y;

							if (wdt < 0) {
								wdt = -wdt;
							}
							if (wdtY < 0) {
								wdtY = -wdtY;
							}

							// More than 5 px from the last resting point on either axis counts as
							// a drag; smaller jitter stays a tap.
							if (wdt > 5 || wdtY > 5) {
								isMove = true;

								if (!Config1.iskeyBoadOpen) {
									cross.setVisibility(View.VISIBLE);
								}

							}

						} catch (IllegalArgumentException e) {
						}
					}

					return true;
				}
				return false;
			}
		});

		// The cross is added first so the chat head, added later, is drawn above it; the cross
		// starts hidden.
		windowManager.addView(cross, params1);
		windowManager.addView(chatHead, params);
		cross.setVisibility(View.GONE);
	}

	/**
	 * Remove Placed icon of MZIIKI
	 *  @see com.sydetix.mziiki
	 */

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (chatHead != null) {
			windowManager.removeView(chatHead);
		}

		windowManager.removeView(cross);
	}

	public void moveImageBack() {

		// Returns the icon to where it was tapped, broadcasts the com.sydetix.mziiki.Main action,
		// and clears the shared flag so the next tap slides again.
		params.x = lastPositionX;
		params.y = lastPositionY;
		windowManager.updateViewLayout(chatHead, params);

		Intent intent = new Intent();
		intent.setAction("com.sydetix.mziiki.Main");
		getApplicationContext().sendBroadcast(intent);

		Config1.iskeyBoadOpen = false;

	}

	/**
	 * Get screen height.
	 * 
	 * @return screen height
	 */
	public int getHeight() {
		// Returns the full physical height where the platform allows, minus 42 dp when there is no
		// permanent menu key, and falls back to heightPixels on older platforms or if reflection
		// fails.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		int realHeight;

		display.getMetrics(metrics);

		int mHeightPixels = metrics.heightPixels;

		// includes window decorations (statusbar bar/menu bar)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

			ViewConfiguration conf = ViewConfiguration.get(this.getApplicationContext());
			try {
				boolean isMenuKey = conf.hasPermanentMenuKey();
				// getRawHeight is called by reflection on these API levels; any failure falls
				// through to the later checks.
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				realHeight = (Integer) mGetRawH.invoke(display);
				if (!isMenuKey) {
					realHeight = realHeight - (int) (42 * ppi);
				}

				return realHeight;
			} catch (Exception ignored) {
			}
		}
		// includes window decorations (statusbar bar/menu bar)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

			ViewConfiguration conf = ViewConfiguration.get(this.getApplicationContext());
			try {
				boolean isMenuKey = conf.hasPermanentMenuKey();

				Point realSize = new Point();
				// getRealSize includes the system bars; if reflection fails, heightPixels is
				// returned.
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				realHeight = realSize.y;

				mHeightPixels = realHeight;

				if (!isMenuKey) {
					try {
						realHeight = realHeight - (int) (42 * ppi);

					} catch (Exception e) {
					}

				}

				return realHeight;

			} catch (Exception ignored) {

			}
		}

		return mHeightPixels;
	}

	// ///to get the distance between both points with cross icon

	private void getDistance() {
		// Measures the distance to the slide target (left edge, height) and gives the longer axis
		// a 10 dp step and the shorter a proportional one, e.g. density 1, x 300, y 100:
		// incrementX 10, incrementY 100 / (300 / 10) = 3.
		int x = 0 - params.x;// 0 is x-axis of left side
		int y = (height - params.y);// height is the target y position.

		if (x < 0) {
			x = -(x);
		}
		if (y < 0) {
			y = -(y);
		}
		if (x > y) {
			incrementY = (int) (y / (x / (10 * ppi)));
			incrementX = (int) (10 * ppi);

		} else {
			incrementX = (int) (x / (y / (10 * ppi)));
			incrementY = (int) (10 * ppi);
		}

	}

	/**
	 * Shifts the view's drawing rect by its on-screen location so it can be compared with raw
	 * coordinates from getRawX and getRawY.
	 */
	private boolean inViewInBounds(View view, int x, int y) {
		Rect outRect = new Rect();
		int[] location = new int[2];
		view.getDrawingRect(outRect);
		view.getLocationOnScreen(location);
		outRect.offset(location[0], location[1]);
		return outRect.contains(x, y);
	}

	private void moveImage() {

		// Schedules one animation step 2 ms ahead; sendUpdatesToUI calls back here until the
		// target is reached.
		handler.postDelayed(sendUpdatesToUI, 2);

	}

	public Runnable sendUpdatesToUI = new Runnable() {

		@Override
		public void run() {

			// Each step moves at most 10 dp per axis: x falls toward 0 and is clamped there, y
			// moves toward height.
			incrementX = (int) (10 * ppi);
			incrementY = (int) (10 * ppi);

			if (params.x > incrementX) {
				params.x = (params.x - incrementX);

			} else {
				params.x = 0;
			}

			// An overshoot either backs off one step or snaps to height, e.g. height 1204, step
			// 20: 1200 becomes 1220, which is not above 1224, so the next step snaps it to 1204.
			if (params.y < height) {
				params.y = (params.y + incrementY);

			} else if (params.y > height + incrementY) {
				params.y = params.y - incrementY;
			} else {
				params.y = height;
			}

			// Ends only on exact arrival on both axes, which the clamping and snapping above
			// guarantee.
			if (params.y == height && params.x == 0) // both reached condition
			{

				try {
					params.x = 0;
					params.y = height;

					windowManager.updateViewLayout(chatHead, params);
					handler.removeCallbacks(this);

					// Set before the activity opens so the next release on the icon calls
					// moveImageBack.
					Config1.iskeyBoadOpen = true;

					Intent intent = new Intent(getApplicationContext(), KeyBoardActivity.class);

					// NEW_TASK is required to start an activity from a service context; CLEAR_TASK
					// also clears that task's existing activities.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

					startActivity(intent);

				} catch (IllegalArgumentException e) {
				}

			}

			else {
				if (chatHead != null) {
					try {
						// An IllegalArgumentException here skips moveImage and so ends the loop.
						windowManager.updateViewLayout(chatHead, params);
						moveImage();

					} catch (IllegalArgumentException e) {
					}

				}
			}
		}
	};

}
