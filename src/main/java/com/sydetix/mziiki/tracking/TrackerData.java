/*
 * Sends analytics events to Facebook App Events and Google Analytics for the Activity it was built
 * with. Three of the Facebook methods put standard event parameters in a Bundle, and every
 * Facebook method logs through a new AppEventsLogger made from that activity. The Google methods
 * get the app tracker from the Activity's Application and add two custom dimensions read from
 * Config1. sendGoogleAnalyticEvent also forwards its category to Facebook. Every send method
 * catches all exceptions, so a failed send never reaches the caller.
 */
package com.sydetix.mziiki.tracking;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydetix.mziiki.AnalyticsSampleApp;
import com.sydetix.mziiki.Config1;

/**
 * Process to send data to GoogleAnalytic and FacebookAnalytic
 */

public class TrackerData {


    /**
     * Serves as the Context for AppEventsLogger and as the source of getApplication(). If it is
     * null, every send fails with a NullPointerException that is caught silently.
     */
    public Activity context;

    public TrackerData(Activity context) {
        this.context = context;
    }


    /**
     * NullPointerException and ClassCastException are dropped without output, while other
     * exceptions are printed.
     */
    public void logCompletedRegistrationEvent(String methodName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, methodName);
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);
        } catch (NullPointerException e) {
        } catch (ClassCastException e) {

        } catch (Exception e) {
            e.printStackTrace();

        }
      }

    public void logSearchedEvent(String ContentType, String ContentData, String ContentId, String event, boolean success) {
        try {

            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, ContentType);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, ContentData);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, ContentId);
            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, event);

            // The success flag is sent as an int, so true becomes 1 and false becomes 0.
            params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, (success ? 1 : 0));

            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);

        } catch (NullPointerException e) {
        } catch (ClassCastException e) {

        } catch (Exception e) {
            e.printStackTrace();

        }

         }


    public void logViewedContentEvent(String ContentType, String ContentData, String ContentId, String event, double valueToSum) {

        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, ContentType);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, ContentData);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, ContentId);

            // valueToSum goes in as the event's numeric value, which App Events sums across
            // events, next to the three content parameters.
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, valueToSum, params);
        } catch (NullPointerException e) {
        } catch (ClassCastException e) {

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Logs a bare event whose name is Category, with no parameters and no value.
     */
    public void sendFacebookAnalyticEvent(String Category) {
        try {
            AppEventsLogger.newLogger(context).logEvent(Category);
        } catch (NullPointerException e) {

        } catch (ClassCastException e) {
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    
    public void sendGoogleAnalyticEvent(String Category, String action, String Lable, long value) {
        try {
            // The cast requires the Application to be AnalyticsSampleApp. Otherwise the
            // ClassCastException is caught and nothing is sent to either service.
            Tracker mTracker = ((AnalyticsSampleApp) context.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
            // -1 means no value. Only in that case is setValue skipped, so any other number,
            // including 0, is reported as the event value.
            if (value != -1) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(1, Config1.Custome_Dimension_Value)
                        .setCustomDimension(2, Config1.languageCode)
                        .setCategory(Category)
                        .setAction(action)
                        .setLabel(Lable).setValue(value)
                        .build());
            } else {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(1, Config1.Custome_Dimension_Value)
                        .setCustomDimension(2, Config1.languageCode)
                        .setCategory(Category)
                        .setAction(action)
                        .setLabel(Lable)
                        .build());
            }
            // Runs only if the Google hit went out without an exception. Every occurrence of
            // Config1.ayc_prifix is removed from the category before it becomes the Facebook event
            // name.
            sendFacebookAnalyticEvent(Category.replace(Config1.ayc_prifix,""));

        } catch (NullPointerException e) {
        } catch (ClassCastException e) {

        } catch (Exception e) {
            e.getMessage();
        }
    }


    public void sendGoogleAnalyticScreenName(String screenName) {
        try {
            Tracker tracker = ((AnalyticsSampleApp) context.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
            // The screen name is set on the tracker itself, so later hits on the same tracker keep
            // it until it is changed. Advertising ID collection is switched on at every call.
            tracker.setScreenName(screenName);
            tracker.enableAdvertisingIdCollection(true);
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(1, Config1.Custome_Dimension_Value)
                    .setCustomDimension(2, Config1.languageCode)
                    .build()
            );


        } catch (NullPointerException e) {
        } catch (ClassCastException e) {

        } catch (Exception e) {
            e.getMessage();
        }
    }

}
