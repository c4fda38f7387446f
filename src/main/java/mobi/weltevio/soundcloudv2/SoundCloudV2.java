/*
 * The application class. On creation it records itself as the process-wide instance and hands its
 * context to UserRegistrar, so campaign tracking can run before any activity starts. It builds one
 * Retrofit service per API version lazily, each with a Gson converter, under the instance lock,
 * and reuses it after that. Each request picks a client id from tagList through randomTagIndex.
 */
package mobi.weltevio.soundcloudv2;

import android.app.Application;

import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;

import java.util.Random;

import mobi.weltevio.soundcloudv2.activity.MainActivity;
import mobi.weltevio.soundcloudv2.activity.SearchActivity;
import mobi.weltevio.soundcloudv2.adapter.TrackAdapter;
import mobi.weltevio.soundcloudv2.api.SoundCloudV1Service;
import mobi.weltevio.soundcloudv2.api.SoundCloudV2Service;
import mobi.weltevio.soundcloudv2.service.SCMusicService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: builds the two track API services once, and holds the client ids that each
 * request carries. The system property track.api.url points both services at another host.
 */
public class SoundCloudV2 extends Application {
    /**
     * The client ids; each request picks one at random.
     */
    public static String[] tagList = {SCMusicService.authHash, TrackAdapter.CLIENT_ID, MainActivity.apiKey, SearchActivity.apiKey};
    private static final Random random = new Random();
    private static SoundCloudV2 instance;

    private SoundCloudV1Service v1Service;
    private SoundCloudV2Service v2Service;

    public static SoundCloudV2 getInstance() {
        return instance;
    }

    public static int randomTagIndex() {
        // Returns an index from 0 to tagList.length - 1, which is 0 to 3 with the four ids listed.
        return random.nextInt(tagList.length);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the registrar is initialised, so getInstance is non-null for anything that
        // runs after onCreate.
        instance = this;
        UserRegistrar.getInstance().init(this);
    }

    public synchronized SoundCloudV1Service getV1Service() {
        if (v1Service == null) {
            // The same track.api.url property overrides both bases, so setting it sends v1 and v2
            // calls to one host. The property is read only when the service is first built.
            v1Service = build(System.getProperty("track.api.url", "https://api.soundcloud.com/")).create(SoundCloudV1Service.class);
        }
        return v1Service;
    }

    public synchronized SoundCloudV2Service getV2Service() {
        if (v2Service == null) {
            // Once built, the service stays cached, so a later change to the property has no
            // effect in this process.
            v2Service = build(System.getProperty("track.api.url", "https://api-v2.soundcloud.com/")).create(SoundCloudV2Service.class);
        }
        return v2Service;
    }

    /**
     * Retrofit rejects a base URL whose path lacks a trailing slash, so any override must keep the
     * slash.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
