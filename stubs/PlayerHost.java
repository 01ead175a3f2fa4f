// Stand-in for the music player that loads this skin: the player is a closed app that no registry
// serves, so this plain host does its part and no more, under Robolectric (the Android host), on the
// skin package as the build links it. Like a player without the skin's R, it finds everything by name:
// it lists the skins that the arrays poweramp_skins, poweramp_skin_names and poweramp_skin_authors
// name, applies each skin style as the theme of a context and inflates the skin's layouts under it.
// Start it as README says; layout names given as arguments replace the player's own list.
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerHost {
    static final String SKIN_PACKAGE = "com.torrivo.poweramp.skins.football";
    static final String LAYOUTS = "aaa_panels activity_eq activity_info activity_lock_screen activity_play_list"
            + " activity_player_ui deck_controls deck_controls_hor deck_now_playing deck_track_progress"
            + " eq_fx_buttons howto howto2 list_no_folders lock_screen_clock lock_screen_unlock skin_button";

    private Resources res;
    private int missing;

    public static void main(String[] args) {
        // Robolectric runs this class in its own class loader: the names go across as a system property
        System.setProperty("player.layouts", args.length > 0 ? String.join(" ", args) : LAYOUTS);
        Result result = JUnitCore.runClasses(PlayerHost.class);
        result.getFailures().forEach(failure -> System.out.println(
                failure.getException() instanceof AssertionError ? failure.getMessage() : failure.getTrace()));
        // Robolectric's main thread is not a daemon: without exit the JVM would not end
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void loadSkin() throws Exception {
        Context skin = RuntimeEnvironment.getApplication().createPackageContext(SKIN_PACKAGE, 0);
        res = skin.getResources();
        int skins = find("poweramp_skins", "array");
        int names = find("poweramp_skin_names", "array");
        int authors = find("poweramp_skin_authors", "array");
        if (skins != 0 && names != 0 && authors != 0) {
            TypedArray styles = res.obtainTypedArray(skins);
            String[] skinNames = res.getStringArray(names);
            String[] skinAuthors = res.getStringArray(authors);
            for (int i = 0; i < styles.length(); i++) {
                int style = styles.getResourceId(i, 0);
                System.out.println("skin " + skinNames[i] + " by " + skinAuthors[i]
                        + ", style " + res.getResourceEntryName(style));
                LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(skin, style));
                for (String name : System.getProperty("player.layouts").split(" ")) {
                    int layout = find(name, "layout");
                    if (layout != 0) {
                        System.out.println("  layout " + name + ": " + inflater.inflate(layout, null).getClass().getSimpleName());
                    }
                }
            }
            styles.recycle();
        }
        if (missing > 0) fail(missing + " name(s) not in the skin");
    }

    private int find(String name, String type) {
        int id = res.getIdentifier(name, type, SKIN_PACKAGE);
        if (id == 0) {
            System.out.println("  " + type + " " + name + ": not in the skin");
            missing++;
        }
        return id;
    }
}
