/*
 * Sends named events to Mixpanel through one shared instance. initialise builds the project key
 * from two natively supplied strings and creates the client; until it runs, every tracking and
 * flush call is skipped because mixpanel stays null. Each event name is the prefix plus a suffix,
 * so foundCollectable sends EventAR_found_collectable with a collectableName property.
 */
package com.melmemex.followyournose.analytics;

import android.content.Context;
import android.util.Base64;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class EventArAnalyticsImpl  implements EventArAnalytics {

    public MixpanelAPI mixpanel;

    public final String eventNamePrefix;

    public EventArAnalyticsImpl() {
        eventNamePrefix = "EventAR_";
    }

    @Override
    public void initialise(Context context) {
        if (context == null)
        {
            throw new NullPointerException();
        }

        // The analytics key is split into two Base64 parts supplied by native code
        byte[] data = Base64.decode(getMPK1(), Base64.DEFAULT);
        String key1 = new String(data, StandardCharsets.UTF_8);

        data = Base64.decode(getMPK2(), Base64.DEFAULT);
        String key2 = new String(data, StandardCharsets.UTF_8);

        // Order matters: the first native part leads the joined key.
        String key = key1 + key2;

        mixpanel = MixpanelAPI.getInstance(context, key);

        try {
            // Registers staff as false as a super property, which the library attaches to each
            // later event from this client.
            JSONObject superProperties = new JSONObject();
            superProperties.put("staff", false);
            mixpanel.registerSuperProperties(superProperties);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void started() {
        if (mixpanel != null)
        {
            mixpanel.track(eventNamePrefix + "started");
        }
    }

    @Override
    public void open() {
        if (mixpanel != null)
        {
            mixpanel.track(eventNamePrefix + "open");
        }
    }

    @Override
    public void foundCollectable(String collectableName) {
        // A null name throws even when initialise has not run.
        if (collectableName == null)
        {
            throw new NullPointerException();
        }

        if (mixpanel != null)
        {
            try {
                JSONObject props = new JSONObject();
                props.put("collectableName", collectableName);
                mixpanel.track(eventNamePrefix + "found_collectable", props);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void foundAllCollectables() {
        if (mixpanel != null)
        {
            mixpanel.track(eventNamePrefix + "found_all_collectables");
        }
    }

    @Override
    public void flush() {
        if (mixpanel != null)
        {
            mixpanel.flush();
        }
    }

    /**
     * Static read access to mixpanel, used by the property-reference classes in this package.
     */
    public static final MixpanelAPI access$getMixpanel$p(EventArAnalyticsImpl impl) {
        return impl.mixpanel;
    }

    // Singleton stuff
    public static final SingletonHolder Singleton = new SingletonHolder();

    public static final EventArAnalyticsImpl instance;

    static {
        // The native library must load before any instance exists, because getMPK1 and getMPK2 are
        // bound to it.
        System.loadLibrary("keys_ar");
        instance = new EventArAnalyticsImpl();
    }

    /**
     * getInstance always returns the single instance created in the static block.
     */
    public static final class SingletonHolder {
        public SingletonHolder() {
        }

        public final EventArAnalyticsImpl getInstance() {
            return instance;
        }

    }

    private native String getMPK1();
    private native String getMPK2();
}
