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
 * used first.
 */
public class class_3312 {
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();

    public void add(GameProfile profile) {
        this.entries.remove(profile.getId());
        this.entries.put(profile.getId(), new Entry(profile));
    }

    public Stream<Entry> getTopMRUProfiles(int limit) {
        List<Entry> newestFirst = new ArrayList<>(this.entries.values());
        Collections.reverse(newestFirst);
        return newestFirst.stream().limit(limit);
    }

    public static final class Entry {
        private final GameProfile profile;

        Entry(GameProfile profile) {
            this.profile = profile;
        }

        public GameProfile getProfile() {
            return this.profile;
        }
    }
}
