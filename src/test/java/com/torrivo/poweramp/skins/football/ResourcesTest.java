/*
 * Checks, under Robolectric, the package as the build links it: every public field of this
 * package's R and of the library's R must name a resource under this package and load, and the
 * package manager must report the manifest's label, icon and theme. Each R class holds one nested
 * class per resource type; each field in it is an id. The first test walks those pairs and hands
 * the nested class's simple name and the id to load, which picks the accessor for that type.
 */
package com.torrivo.poweramp.skins.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The package as the build links it: every id of both R classes, and the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final String PACKAGE = "com.torrivo.poweramp.skins.football";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyFieldOfBothRClassesNamesItsResourceAndItsValueLoads() throws Exception {
        // Library fields are held to the same package name, so the assertion fails if the link
        // leaves any library id resolving under another package.
        for (Class<?> r : new Class<?>[] {R.class, com.lanvobex.poweramp.skinlib.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // R fields are static ints, so no instance is passed.
                    int id = field.getInt(null);
                    String resource = type.getSimpleName() + "/" + field.getName();
                    // For example, field drawable.app_icon must resolve to
                    // "com.torrivo.poweramp.skins.football:drawable/app_icon".
                    assertEquals(r.getName() + " " + resource, PACKAGE + ":" + resource, res.getResourceName(id));
                    load(type.getSimpleName(), id);
                }
            }
        }
    }

    /**
     * Any type name without a case fails the test, so a new resource type in R needs a case here;
     * ids have no value to load.
     */
    private void load(String type, int id) {
        switch (type) {
            case "array": assertFalse(res.obtainTypedArray(id).length() == 0); break;
            case "color": res.getColor(id, null); break;
            case "dimen": res.getDimension(id); break;
            case "drawable": assertNotNull(res.getDrawable(id, null)); break;
            case "id": break;
            case "integer": res.getInteger(id); break;
            case "layout": assertNotNull(LayoutInflater.from(context).inflate(id, null)); break;
            case "string": assertFalse(res.getString(id).isEmpty()); break;
            // The style is applied to a new theme with force set, so its attributes overwrite the
            // theme's.
            case "style": res.newTheme().applyStyle(id, true); break;
            default: fail("no resource type " + type);
        }
    }

    @Test
    public void androidLoadsThePackageWithItsLabelIconAndTheme() throws Exception {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = pm.getApplicationInfo(PACKAGE, 0);
        // The label is compared as text, while the icon and theme are compared as resource ids.
        assertEquals(res.getString(R.string.app_name), app.loadLabel(pm).toString());
        assertEquals(R.drawable.app_icon, app.icon);
        assertEquals(R.style.AppTheme, app.theme);
    }
}
