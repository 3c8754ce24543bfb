/*
 * Launches the activity that the manifest marks as launcher, without naming it. It then checks
 * that the navigation host shows the splash destination, still shows it after 2000 ms of
 * main-looper time, and shows home by 2600 ms. Finally it checks that Koin was started with 19
 * root-scope definitions and that six core types resolve from it.
 */
package com.melmemex.lushlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.connect.data.db.ConnectDatabase;
import app.lens.api.LensApiService;

import com.melmemex.followyournose.mainActivity.MainActivityRepository;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Test;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopKoin() {
        GlobalContext.stop();
    }

    @Test
    public void launcherShowsSplashThenHandsOverToHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when nothing matches, and the assert turns that into a
        // clear failure instead of a NullPointerException below.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("the manifest names a launcher", info);
        Class<? extends Activity> launcherClass =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // The cast assumes the activity's primary navigation fragment is a NavHostFragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        NavController nav = host.getNavController();
        assertEquals(R.id.splashScreenFragment, nav.getCurrentDestination().getId());

        // Main-looper time is advanced in two steps to pin the hand-over: it must come after 2000
        // ms and no later than 2600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.id.splashScreenFragment, nav.getCurrentDestination().getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());

        Koin koin = GlobalContext.get().getKoin();
        // This is an exact count of root-scope definitions, so adding or removing any definition
        // changes it.
        assertEquals(19, koin.getRootScope().getBeanRegistry().size());
        for (Class<?> type : new Class<?>[]{Context.class, Application.class, SharedPreferences.class,
                ConnectDatabase.class, LensApiService.class, MainActivityRepository.class}) {
            // A null result from Koin fails with the type's name as the message.
            assertNotNull(type.getName(), koin.get(JvmClassMappingKt.getKotlinClass(type), null, null));
        }
    }
}
