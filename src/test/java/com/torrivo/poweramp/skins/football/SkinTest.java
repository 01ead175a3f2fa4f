/*
 * Finds the skin the way the player does, by resource name through getIdentifier, never reading
 * this package's R ids. The id helper turns a missing name into a failed assertion rather than a
 * zero id. One test checks that the three skin arrays have equal, non-empty lengths and that each
 * skin entry is a style in this package. The other themes a context with each style and inflates
 * every layout, looked up by name, under it.
 */
package com.torrivo.poweramp.skins.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin as the player finds it: by resource names alone, without this package's R. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    private static final String PACKAGE = "com.torrivo.poweramp.skins.football";

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * getIdentifier returns 0 for an unknown name, so asserting a non-zero id reports the failure
     * as type/name.
     */
    private int id(String name, String type) {
        int id = res.getIdentifier(name, type, PACKAGE);
        assertNotEquals(type + "/" + name, 0, id);
        return id;
    }

    @Test
    public void theSkinArraysListEachStyleWithItsNameAndAuthor() {
        TypedArray skins = res.obtainTypedArray(id("poweramp_skins", "array"));
        String[] names = res.getStringArray(id("poweramp_skin_names", "array"));
        String[] authors = res.getStringArray(id("poweramp_skin_authors", "array"));
        assertFalse(skins.length() == 0);
        assertEquals(skins.length(), names.length);
        assertEquals(skins.length(), authors.length);
        for (int i = 0; i < skins.length(); i++) {
            // An entry that is not a resource reference yields the default 0, which the type and
            // package checks below then reject.
            int style = skins.getResourceId(i, 0);
            assertEquals("style", res.getResourceTypeName(style));
            assertEquals(PACKAGE, res.getResourcePackageName(style));
            assertFalse(names[i].isEmpty());
            assertFalse(authors[i].isEmpty());
        }
        skins.recycle();
    }

    @Test
    public void eachLayoutInflatesByNameUnderEachSkinStyle() {
        TypedArray skins = res.obtainTypedArray(id("poweramp_skins", "array"));
        for (int i = 0; i < skins.length(); i++) {
            LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, skins.getResourceId(i, 0)));
            // R.layout supplies only the names to try; each id still comes from the name lookup.
            for (Field layout : R.layout.class.getFields()) {
                assertNotNull(layout.getName(), inflater.inflate(id(layout.getName(), "layout"), null));
            }
        }
        skins.recycle();
    }
}
