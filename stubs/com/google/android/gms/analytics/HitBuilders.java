/*
 * Stand-in for Google Analytics' HitBuilders (the only served release, 8.4.0, fails next to the
 * 17.x Play Services). Only the builder calls the app makes; they record nothing and build() hands
 * Tracker.send an empty map.
 */
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        public EventBuilder setCustomDimension(int index, String dimension) {
            return this;
        }

        public EventBuilder setCategory(String category) {
            return this;
        }

        public EventBuilder setAction(String action) {
            return this;
        }

        public EventBuilder setLabel(String label) {
            return this;
        }

        public EventBuilder setValue(long value) {
            return this;
        }

        public Map<String, String> build() {
            return Collections.emptyMap();
        }
    }

    public static class ScreenViewBuilder {
        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            return this;
        }

        public Map<String, String> build() {
            return Collections.emptyMap();
        }
    }
}
