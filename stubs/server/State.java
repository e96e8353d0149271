// Stand-in backend state (see Server): the seed (stubs/server/seed.json) loaded into memory, plus
// sessions, SMS codes and the ids the stand-in hands out. Every top-level array of the seed is a
// list of JSON records that handlers read and change.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    private final File seed;
    private JSONObject data;
    /** session token -> cust_id */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone -> last SMS code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** "mi" values handed out by get_mi.json and not used yet */
    public final List<String> mis = new ArrayList<>();
    private int nextId;

    State(File seed) throws Exception {
        this.seed = seed;
        reset();
    }

    synchronized void reset() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        sessions.clear();
        smsCodes.clear();
        mis.clear();
        nextId = 90001;
    }

    /** The records of one seed array ("users", "cars", "stores", "orders", ...), live. */
    public synchronized List<JSONObject> list(String name) {
        JSONArray a = data.optJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    public synchronized JSONObject find(String name, String key, String value) {
        for (JSONObject o : list(name)) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    public synchronized void add(String name, JSONObject record) throws Exception {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        data.getJSONArray(name).put(record);
    }

    public synchronized void remove(String name, JSONObject record) throws Exception {
        JSONArray a = data.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            if (a.opt(i) == record) {
                a.remove(i);
                return;
            }
        }
    }

    /** A new id, unique since the last reset. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
