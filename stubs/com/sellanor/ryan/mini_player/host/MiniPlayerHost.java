package com.sellanor.ryan.mini_player.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.sellanor.ryan.mini_player.MediaPlayerGenerator;
import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.service.PlaybackService;
import com.sellanor.ryan.mini_player.service.PlaybackServiceImpl;
import com.sellanor.ryan.mini_player.storage.PlayModeStore;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the parts of Android that this app leans on, under Robolectric, its host here, and no
 * more: a process started through the launcher intent and ended after each test, the media store
 * (MediaStoreProvider), audio decoding (each song's duration given to Robolectric's MediaPlayer),
 * the system's side of bindService (the real PlaybackService, created and bound), the system's side
 * of unbindService (once the main looper has run what is due and the app's last connection is
 * unbound: the service's onUnbind and onDestroy, and a new service for the next bind) and the
 * background threads of AsyncTask (run at once, their results still delivered through the main looper).
 */
public class MiniPlayerHost extends ExternalResource {
    public final Application application = RuntimeEnvironment.getApplication();

    public final Intent bindIntent = new Intent("com.sellanor.ryan.mini_player.action.ACTION_LAUNCH_MUSIC_SERVICE")
            .setPackage(application.getPackageName());

    public PlaybackService service;

    public PlaybackServiceImpl binder;

    private ServiceController<PlaybackService> controller;

    private boolean clientBound;

    private final MessageQueue.IdleHandler unbindWatch = this::unbindWhenLastClientLeaves;

    /** Every start of the app in this process, the latest last. */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @Override
    protected void before() {
        // LocalActivityManager fails under Robolectric while this flag is on.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        createService();
        Looper.getMainLooper().getQueue().addIdleHandler(unbindWatch);
    }

    private void createService() {
        // a copy: the controller sets a component on its intent, and the app binds without one
        controller = Robolectric.buildService(PlaybackService.class, new Intent(bindIntent)).create();
        service = controller.get();
        binder = (PlaybackServiceImpl) service.onBind(bindIntent);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName(application, PlaybackService.class), (IBinder) binder);
    }

    /** Runs each time the main looper has run what is due; a connection unbound last is no client. */
    private boolean unbindWhenLastClientLeaves() {
        List<ServiceConnection> unbound = shadowOf(application).getUnboundServiceConnections();
        if (shadowOf(application).getBoundServiceConnections().stream().anyMatch(c -> !unbound.contains(c))) {
            clientBound = true;
        } else if (clientBound) {
            clientBound = false;
            controller.unbind().destroy();
            createService();
        }
        return true;
    }

    /** The process ends: its threads stop and its singletons go. */
    @Override
    protected void after() {
        Looper.getMainLooper().getQueue().removeIdleHandler(unbindWatch);
        for (ActivityController<? extends Activity> start : launched) {
            activityManager(start.get()).dispatchDestroy(true);
            start.destroy();
        }
        ReflectionHelpers.setStaticField(PlaybackManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayModeStore.class, "instance", null);
        ReflectionHelpers.setStaticField(MediaPlayerGenerator.class, "player", null);
    }

    public void addSong(String path, String title, String artist, String album, int duration, int size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.SIZE, size);
        application.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** One song a line, tab separated: path, title, artist, album, duration in ms, size in bytes. */
    public void addSongs(File list) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\t");
                if (f.length == 6) {
                    addSong(f[0], f[1], f[2], f[3], Integer.parseInt(f[4].trim()), Integer.parseInt(f[5].trim()));
                }
            }
        }
    }

    /** Starts the app as the launcher does, and lets the main looper run what is due. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> start = Robolectric.buildActivity(activity, intent).setup();
        launched.add(start);
        idle(0);
        return start.get();
    }

    /** A page's activity: "A" now playing, "B" play lists, "C" local music. */
    public Activity page(String id) {
        return activityManager(launched.get(launched.size() - 1).get()).getActivity(id);
    }

    private static LocalActivityManager activityManager(Activity activity) {
        return ReflectionHelpers.getField(activity, "activityManager");
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
