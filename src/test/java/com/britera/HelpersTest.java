/*
 * Robolectric tests of the shared helpers: JSON reading, validation codes, bundle building, the
 * fragment back stack, the state pager, permission requests, the clear-top service, the volume
 * observer and locale switching. Many tests join several results into one string, so a single
 * assertEquals shows every value at once.
 */
package com.britera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.*;
import android.support.v4.app.*;
import android.support.v7.app.AppCompatActivity;

import com.britera.framework.adapters.AdapterFragStatePager;
import com.britera.framework.base.FragBase;
import com.britera.framework.contentObservers.ObserverVolumeKeys;
import com.britera.framework.services.ServiceClearTop;
import com.britera.helpers.*;
import com.mellabex.rotas.AppRun;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static android.Manifest.permission.*;
import static android.content.Intent.*;
import static android.media.AudioManager.STREAM_MUSIC;
import static com.britera.framework.template.TemplateUtils.useMustache;
import static com.britera.helpers.HelperJson.*;
import static com.britera.helpers.HelperValidate.*;
import static com.mellabex.rotas.language.LanguageHelper.changeLocale;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies an Android environment, so Bundle, Looper and activities work on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helperJsonReadsOrFallsBack() {
        // Holds an object under a, a numeric string under n and a mixed list under l.
        String j = "{\"a\":{\"b\":1},\"n\":\"5\",\"l\":[\"x\",2]}";
        // baseObjectMapKey returns the object at a key, and null when the value there is not an
        // object.
        assertTrue(baseObjectMapKey(j, "a").has("b") && baseObjectMapKey(j, "n") == null);
        // For example, n holding "5" reads as the int 5 and the string "5", while a missing z
        // gives 0 as an int and "" as a string, hence "5 0 5|".
        assertEquals("5 0 5|", baseObjectMapKeyToInt(j, "n") + " " + baseObjectMapKeyToInt(j, "z") + " " + baseObjectMapKeyToString(j, "n")
                + "|" + baseObjectMapKeyToString(j, "z"));
        // List items come back as strings, so the number 2 becomes "2".
        assertEquals(asList("x", "2"), objectToList(j, "l"));
        assertTrue(objectToList(j, "z").isEmpty() && jArrayToList(null).isEmpty());
        // Malformed text is not caught here: objectToList on "[" throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> objectToList("[", "l"));
        // stringToJArray returns null for text that is an object rather than an array.
        assertTrue(stringToJArray("[1]").length() == 1 && stringToJArray(j) == null);
        // baseObjectByKey gives "" for malformed text, and baseChildObjectByKey reads a.b as 1 but
        // gives "" when the parent n is not an object.
        assertEquals("5||1|", baseObjectByKey("n", j) + "|" + baseObjectByKey("n", "[") + "|" + baseChildObjectByKey("a", "b", j)
                + "|" + baseChildObjectByKey("n", "b", j));
        // Text that is not an array has size 0 instead of throwing.
        assertEquals("2 0", sizeOfStringJsonArray("[1,2]") + " " + sizeOfStringJsonArray(j));
    }

    @Test
    public void validateSanitizeAndTemplate() {
        // Expected codes: 0 for both valid emails, upper case and multi-part domains included; 2
        // for a domain without a dot and for an address with a space; for personName, 0 for an
        // accented name and 3 for an apostrophe or empty text.
        assertEquals("0 0 2 2 0 3 3", email("a.b_c-1@mail.pt") + " " + email("Ana@Mail-2.Example.CO.uk") + " " + email("a@mail") + " " + email("a b@mail.pt") + " "
                + personName("João Silva") + " " + personName("O'Neil") + " " + personName(""));
        // nE is true for empty text but false for a single space.
        assertTrue(new HelperSanitize().nE("") && !new HelperSanitize().nE(" "));
        // The replacement is taken literally, so "$1" is not a group reference, and every {n} is
        // replaced.
        assertEquals("$1 e $1.", useMustache("{n} e {n}.", "n", "$1"));
    }

    @Test
    public void logPrettyJsonArraySkipsOrThrows() throws Exception {
        // Items missing fields pass without error, but an item that is not an object throws a
        // ClassCastException.
        HelperLog.logPrettyJsonArray("T", new JSONArray("[{\"id\":1,\"item_title\":\"t\",\"item_local\":\"l\"},{\"id\":2}]"));
        assertThrows(ClassCastException.class, () -> HelperLog.logPrettyJsonArray("T", new JSONArray("[1]")));
    }

    @Test
    public void helperBundleChainsPutsIntoOneBundle() {
        Bundle b = HelperBundle.create().putString("s", "x").putInt("i", 1).putLong("l", 2).putBoolean("b", true)
                .putChar("c", 'c').putFloat("f", 1.5f).putSerializable("z", 3).build();
        // The value given to putSerializable comes back as the Integer 3.
        assertEquals("x 1 2 true c 1.5 3", b.getString("s") + " " + b.getInt("i") + " " + b.getLong("l") + " "
                + b.getBoolean("b") + " " + b.getChar("c") + " " + b.getFloat("f") + " " + b.get("z"));
    }

    @Test
    public void fragmentManagerReplacesOnTheBackStackAndPops() {
        AppCompatActivity act = Robolectric.setupActivity(AppCompatActivity.class);
        FragmentManager fm = act.getSupportFragmentManager();
        Bundle args = new Bundle();
        // Each replace goes on the back stack named after the fragment's simple class name, which
        // is also its tag.
        HelperFragmentManager.replaceFragment(act, new FragBase(), android.R.id.content);
        HelperFragmentManager.replaceFragment(act, args, new Fragment(), android.R.id.content);
        // Idling the main looper runs the committed transactions before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FragBase", fm.getBackStackEntryAt(0).getName());
        assertEquals("Fragment", fm.getBackStackEntryAt(1).getName());
        // The Bundle passed in becomes the arguments itself, not a copy.
        assertSame(args, fm.findFragmentByTag("Fragment").getArguments());
        // removeMe pops the top entry, so one of the two entries remains.
        HelperFragmentManager.removeMe(act);
        assertEquals(1, fm.getBackStackEntryCount());
    }

    @Test
    public void statePagerMakesPagesInAddOrder() {
        FragBase owner = new FragBase();
        // The pager is built from a fragment, so owner is first added to an activity to get a
        // fragment manager.
        Robolectric.setupActivity(AppCompatActivity.class).getSupportFragmentManager().beginTransaction().add(owner, "o").commitNow();
        AdapterFragStatePager pager = new AdapterFragStatePager(owner);
        Bundle args = new Bundle();
        pager.add(Fragment.class, "A");
        pager.add(FragBase.class, args, "B");
        pager.add(Fragment.class);
        assertSame(args, pager.getItem(1).getArguments());
        // getItem creates a new instance on every call.
        assertNotSame(pager.getItem(1), pager.getItem(1));
        assertEquals(FragBase.class, pager.getItem(1).getClass());
        assertEquals("B", pager.getPageTitle(1));
        // A page added without a title returns null as its title.
        assertNull(pager.getPageTitle(2));
    }

    @Test
    public void requestPermissionAsksOnlyWithoutCamera() {
        Activity act = Robolectric.setupActivity(Activity.class);
        // Without camera permission, all three permissions are requested under the given request
        // code.
        new HelperRequestPermission(act).verifyStoragePermissions(7);
        ShadowActivity.PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, r.requestedPermissions);
        assertEquals(7, r.requestCode);
        // Once CAMERA is granted, no request is made even though storage is still not granted.
        shadowOf(app).grantPermissions(CAMERA);
        // A fresh activity, so the first one's recorded request is not seen again.
        act = Robolectric.setupActivity(Activity.class);
        new HelperRequestPermission(act).verifyStoragePermissions(7);
        assertNull(shadowOf(act).getLastRequestedPermission());
    }

    @Test
    public void serviceClearTopBringsTheTargetToFront() throws Exception {
        Intent target = new Intent().setClassName(app, "com.mellabex.rotas.mellabex.SosActivity");
        // TARGET_ACTIVITY carries the Intent to start, and startCommand runs the service.
        Robolectric.buildService(ServiceClearTop.class, new Intent().putExtra(ServiceClearTop.TARGET_ACTIVITY, target))
                .create().startCommand(0, 1);
        // The test waits until an activity start has been recorded before reading it.
        AppRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getComponent(), started.getComponent());
        // The flags must match exactly, with no others set.
        assertEquals(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_BROUGHT_TO_FRONT, started.getFlags());
    }

    @Test
    public void volumeObserverTellsUpFromDown() {
        AudioManager am = app.getSystemService(AudioManager.class);
        am.setStreamVolume(STREAM_MUSIC, 5, 0);
        ObserverVolumeKeys obs = new ObserverVolumeKeys(app, new Handler(Looper.getMainLooper()));
        // From a start of 5: the change to 7 logs "Vol < 0", the repeat at 7 logs nothing, and the
        // drop to 4 logs "Vol > 0"; only messages starting with Vol are compared.
        for (int v : new int[]{7, 7, 4}) {
            am.setStreamVolume(STREAM_MUSIC, v, 0);
            obs.onChange(false);
        }
        assertArrayEquals(new Object[]{"Vol < 0", "Vol > 0"}, ShadowLog.getLogsForTag("ObserverVolumeKeys").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("Vol")).toArray());
    }

    @Test
    public void changeLocaleSetsKnownLanguages() {
        for (String lang : new String[]{"pt", "en", "es", "fi", "fr", "xx"}) {
            changeLocale(app.getResources(), lang);
            // fi and fr are applied, but the unknown code xx leaves the previous language, fr, in
            // place.
            assertEquals(lang.equals("xx") ? "fr" : lang, app.getResources().getConfiguration().locale.getLanguage());
        }
    }
}
