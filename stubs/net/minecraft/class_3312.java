package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Stand-in for Minecraft's UserCache (class_3312): every profile that ever joined, most recently
 * used first. As in the game at run time, that list is private, its entries are not public and
 * neither method goes by a readable name, so the stand-in gives them names of its own.
 */
public class class_3312 {
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();

    public void add(GameProfile profile) {
        this.entries.remove(profile.getId());
        this.entries.put(profile.getId(), new Entry(profile));
    }

    private Stream<Entry> mostRecentlyUsed(int limit) {
        List<Entry> newestFirst = new ArrayList<>(this.entries.values());
        Collections.reverse(newestFirst);
        return newestFirst.stream().limit(limit);
    }

    static final class Entry {
        private final GameProfile profile;

        Entry(GameProfile profile) {
            this.profile = profile;
        }

        public GameProfile profile() {
            return this.profile;
        }
    }
}
