/*
 * Shows an unsubscribe confirmation screen built from the launching intent's extras: a title with
 * the package name, a benefit text, an underlined sub-message, and a list of feedback choices
 * parsed from a JSON array string. Tapping a row toggles its radio button and adds or removes its
 * 1-based position in radioId. Yes starts UnsubscribeSuccessfulActivity with PackageId and the
 * joined choices, sets RESULT_OK and finishes. No just finishes. onStart and onStop pair the
 * Config1 start/stop hooks with a Flurry session.
 */
package com.sydetix.mziiki.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.Constants;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.UnsubscribeSuccessfulActivity;
import com.sydetix.mziiki.tracking.TrackerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnSubscribePopup extends FragmentActivity
{
	public View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.btn_yes:
				Intent unSubscribe = new Intent(UnSubscribePopup.this, UnsubscribeSuccessfulActivity.class);
				// PackageId is taken from the launching intent, which must carry extras, or this
				// throws.
				unSubscribe.putExtra("PackageId", getIntent().getExtras().getString("PackageId"));
				// ArrayList.toString gives "[1, 3]", and stripping the brackets sends "1, 3". With
				// nothing selected the list prints "[]", so Feedback is "".
				unSubscribe.putExtra("Feedback", radioId.toString().replace("[", "").replace("]", ""));
				startActivity(unSubscribe);
				Config1.pushActivityTrasaction(UnSubscribePopup.this);
				// The result is set before finish() so the calling activity receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				finish();
				break;

			case R.id.btn_no:
				finish();
				break;

			default:
				break;
			}
		}

	};

	public LinearLayout linear_radio1, linear_radio2, linear_radio3;
	public TextView txt_radio1, txt_radio2, txt_radio3, txt_submsg;
	public String sub_msg, itemSeqId, feedbackArray;
	/**
	 * Selected choices as 1-based position strings, in the order they were tapped. The toggle in
	 * the click listener keeps each value at most once.
	 */
	public ArrayList<String> radioId = new ArrayList<String>();
	public JSONArray feedbackJson;
	public String[] itemSeqIds;
	public ListView listview;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Config1.backActivityTrasaction(UnSubscribePopup.this);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new Constants(this).setOrientation();
		setContentView(R.layout.popup_unsubscribe);

		// Config1 information is reloaded when either OCID or myVersion is still empty.
		if (Config1.OCID.equals("") || Config1.myVersion.equals(""))
		{
			Config1.setInformation(UnSubscribePopup.this);
		}

		// Analytics Code
		new TrackerData(UnSubscribePopup.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Unsubscribe");
		FlurryAgent.logEvent("Unsubscribe", true);

		// On a restore, only Benafit comes back from the saved state. packageName stays "", and
		// sub_msg and feedbackArray stay null, so the title is formatted with an empty name.
		String benefit, packageName = "";
		if (savedInstanceState != null)
		{
			benefit = savedInstanceState.getString("Benafit");
		} else
		{
			Bundle bundle = getIntent().getExtras();
			benefit = bundle.getString("Benafit");
			packageName = bundle.getString("packageName");
			if (getIntent().hasExtra("sub_msg"))
			{
				sub_msg = bundle.getString("sub_msg");
			}
			if (getIntent().hasExtra("feedback_array"))
			{
				feedbackArray = bundle.getString("feedback_array");
			}
		}
		// If feedbackArray is missing or is not a JSON array, the exception is caught and
		// feedbackJson stays null. The adapter then shows no rows.
		try
		{
			feedbackJson = new JSONArray(feedbackArray);
		} catch (Exception e)
		{
		}

		listview = (ListView) findViewById(R.id.listview);
		CustomAdapter adapter = new CustomAdapter(this, feedbackJson);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions are shifted to 1-based ids, so tapping the first row adds "1".
				int serial_id = position + 1;
				RadioButton feedbackRadio = (RadioButton) view.findViewById(R.id.radiobutton);
				// The row's current check state decides the toggle. remove(Object) drops the
				// matching string value, not an index.
				if (feedbackRadio.isChecked())
				{
					feedbackRadio.setChecked(false);
					radioId.remove(String.valueOf(serial_id));
				} else
				{
					feedbackRadio.setChecked(true);
					radioId.add(String.valueOf(serial_id));
				}
			}
		});


		TextView txt_packName = (TextView) findViewById(R.id.textview_pack);
		TextView txt_benafit = (TextView) findViewById(R.id.textview_benafit);
		txt_packName.setText(String.format(getString(R.string.unsubscribe_title), packageName));
		txt_benafit.setText(benefit);
		txt_submsg = (TextView) findViewById(R.id.txt_submsg);
		// The underline flag is OR-ed into the existing paint flags so other flags are kept.
		txt_submsg.setPaintFlags(txt_submsg.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txt_submsg.setText(sub_msg);
		Button btnNo = (Button) findViewById(R.id.btn_no), btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo.setOnClickListener(onClickListener);
		btnYes.setOnClickListener(onClickListener);

	}

	@Override
	public void onPause()
	{
		(new Config1()).onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Bundle bundle = getIntent().getExtras();
		// Benafit is copied again from the intent extras rather than from the view, so the intent
		// must still carry extras here.
		outState.putString("Benafit", bundle.getString("Benafit"));
	}

	@Override
	public void onStart()
	{
		super.onStart();
		(new Config1()).onStartCustome(this);
		FlurryAgent.onStartSession(UnSubscribePopup.this, Config1.flurryKey);
	}

	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(UnSubscribePopup.this);
		(new Config1()).onStopCustome(this);
		super.onStop();
	}

	/**
	 * Supplies one row per element of the feedback JSON array and shows each element's "msg" text.
	 * Each row's check state is read back from radioId by its 1-based position.
	 */
	public class CustomAdapter extends BaseAdapter
	{
		public LayoutInflater mInflater;
		/**
		 * Starts as an empty array, so getCount() returns 0 when the constructor receives null.
		 */
		public JSONArray feedbackArray = new JSONArray();
		public int selectedPosition = 0;

		public CustomAdapter(Context context, JSONArray feedbackMsgArray)
		{
			mInflater = LayoutInflater.from(context);
			// keep the empty list when no feedback messages were parsed
			if (feedbackMsgArray != null)
			{
				this.feedbackArray = feedbackMsgArray;
			}
		}

		private void itemCheckChanged(View v)
		{
			// The clicked view's tag must be an Integer position, as set in getView, or the cast
			// throws.
			selectedPosition = (Integer) v.getTag();
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return feedbackArray.length();
		}

		@Override
		public Object getItem(int position)
		{
			// The position itself is returned rather than the JSON element.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Only the child views get tags, never convertView itself. So this condition holds on
			// every call and each row is inflated and filled afresh.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = mInflater.inflate(R.layout.row_feedback_msg, null);
				ViewHolder holder = new ViewHolder();
				holder.radiobutton = (RadioButton) convertView.findViewById(R.id.radiobutton);
				holder.txtradio = (TextView) convertView.findViewById(R.id.txt_radio);
				// Restores the checked state from radioId, so a rebuilt row keeps its selection.
				holder.radiobutton.setChecked(radioId.contains(String.valueOf(position + 1)));
				try
				{
					// Each element needs "itemSeqId" and "msg" keys. A missing key throws
					// JSONException, which leaves that row's text unset. itemSeqId is written to
					// the outer field, so the last row built wins.
					JSONObject jsonObj = feedbackArray.getJSONObject(position);
					itemSeqId = jsonObj.getString("itemSeqId");
					String msg = jsonObj.getString("msg");
					holder.txtradio.setText(msg);
					holder.radiobutton.setTag(position);
					holder.txtradio.setTag(position);
				} catch (JSONException e)
				{

				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the radio button and text view found in a feedback row.
	 */
	public static class ViewHolder
	{
		public TextView txtradio;
		public RadioButton radiobutton;
	}

}
