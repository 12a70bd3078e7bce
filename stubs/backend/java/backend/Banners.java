// Stand-in for the app's server: banner lookup shared by the start page and the home pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Banners are records in the list "banners": {place: "start"|"home", type, uri, route, title,
 * sort, func, detailLink, target}. The app reads "uri" (image) and "route" (router link opened on
 * tap); the older home reads func, detailLink and target as the banner's jump.
 */
final class Banners {

    private Banners() {
    }

    /** Public views of the banners of one place and type, ordered by "sort" then insertion. */
    static List<JsonObject> list(DataStore store, String place, int type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (place.equals(DataStore.str(banner, "place", "home"))
                    && DataStore.num(banner, "type", type) == type) {
                out.add(DataStore.publicView(banner));
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject c) {
                return Integer.compare(DataStore.num(a, "sort", 0), DataStore.num(c, "sort", 0));
            }
        });
        return out;
    }
}
