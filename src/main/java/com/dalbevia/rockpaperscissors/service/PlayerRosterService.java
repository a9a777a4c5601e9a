/*
 * Builds the list of players that can be picked for a match. Every entry from method_14571 is
 * added as online. Then each profile read from the method_3793 cache is added, or it replaces the
 * entry with the same UUID. Last, the special NANO_BOT entry is forced in as online. The cache is
 * read through reflection, and any failure there just means no cached profiles, so the list still
 * holds the method_14571 entries and the bot. The result is sorted with online entries first, then
 * by name ignoring case.
 */
package com.dalbevia.rockpaperscissors.service;

import com.mojang.authlib.GameProfile;
import com.dalbevia.rockpaperscissors.model.PlayerRosterEntry;
import com.dalbevia.rockpaperscissors.model.RpsSpecialPlayers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerRosterService {
	private PlayerRosterService() {
    }

	public static List<PlayerRosterEntry> collectRoster(MinecraftServer server) {
        // Keyed by UUID, so a player found both in the first loop and in the profile cache ends up
        // as one entry; a later put replaces the earlier value.
        Map<UUID, PlayerRosterEntry> byUuid = new LinkedHashMap<>();

		for (class_3222 online : server.method_3760().method_14571()) {
            String name = online.method_7334().getName();
			byUuid.put(online.method_5667(), new PlayerRosterEntry(online.method_5667(), name, true));
        }

        for (GameProfile knownProfile : getKnownProfiles(server)) {
            UUID uuid = knownProfile.getId();
            if (uuid == null) {
                continue;
            }

            PlayerRosterEntry existing = byUuid.get(uuid);
            // A cached profile whose UUID was already added by the first loop stays online, but it
            // takes the cached profile's name as filtered by safeName.
            if (existing != null) {
				byUuid.put(uuid, new PlayerRosterEntry(uuid, safeName(knownProfile), true));
                continue;
            }

			byUuid.put(uuid, new PlayerRosterEntry(uuid, safeName(knownProfile), false));
        }

		// Put last so it overwrites any cached entry with the same UUID and is always listed as
		// online.
		byUuid.put(RpsSpecialPlayers.NANO_BOT_UUID,
				new PlayerRosterEntry(RpsSpecialPlayers.NANO_BOT_UUID, RpsSpecialPlayers.NANO_BOT_NAME, true));

        List<PlayerRosterEntry> entries = new ArrayList<>(byUuid.values());
        // reversed() applies only to the online key, because thenComparing is chained after it.
        // true sorts before false, then names ascend ignoring case: online Zed, online amy and
        // offline Bob come out as amy, Zed, Bob.
        entries.sort(Comparator.comparing(PlayerRosterEntry::online)
                .reversed()
                .thenComparing(PlayerRosterEntry::name, String.CASE_INSENSITIVE_ORDER));

        return entries;
    }

    private static List<GameProfile> getKnownProfiles(MinecraftServer server) {
        Object cache = server.method_3793();
        if (cache == null) {
            return List.of();
        }

        List<GameProfile> profiles = new ArrayList<>();

        // The variant with one int parameter is tried first, with 1000 as its argument. If that
        // lookup or call fails, invoke yields null and the parameterless variant is tried next.
        Object result = invoke(cache, "getTopMRUProfiles", Stream.class, int.class, 1000);
        if (result instanceof Stream<?> stream) {
            stream.map(PlayerRosterService::extractProfile)
                    .filter(Objects::nonNull)
                    .forEach(profiles::add);
            // A Stream from the first variant ends the search even if it yields no profiles.
            return profiles;
        }

        result = invoke(cache, "getTopMRUProfiles", Stream.class);
        if (result instanceof Stream<?> altStream) {
            altStream.map(PlayerRosterService::extractProfile)
                    .filter(Objects::nonNull)
                    .forEach(profiles::add);
            return profiles;
        }

        return List.of();
    }

    /**
     * The game's methods carry remapped names at run time and these are not public, so findMethod
     * also takes any method with the same argument types that returns the given type. A missing
     * method, an access failure or an exception thrown inside the call all come back as null,
     * which callers read as "not available".
     */
    private static Object invoke(Object target, String methodName, Class<?> returnType, Class<?> argType, Object arg) {
        try {
            Method method = findMethod(target, methodName, returnType, argType);
            return method.invoke(target, arg);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Object invoke(Object target, String methodName, Class<?> returnType) {
        try {
            Method method = findMethod(target, methodName, returnType);
            return method.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Method findMethod(Object target, String methodName, Class<?> returnType, Class<?>... argTypes) throws NoSuchMethodException {
        // Walks from the runtime class up through its superclasses and looks only at declared
        // methods, so default methods from interfaces are not seen. The first match in declaration
        // order wins, and the parameter list must match exactly, so an int.class lookup will not
        // accept an Integer parameter.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if ((method.getName().equals(methodName) || returnType.isAssignableFrom(method.getReturnType()))
                        && Arrays.equals(method.getParameterTypes(), argTypes)) {
                    // Needed because the matched method may not be public.
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /**
     * Stream items may be GameProfile itself or an object with a getProfile() method, found as
     * invoke finds it. Anything else maps to null and is filtered out.
     */
    private static GameProfile extractProfile(Object item) {
        if (item == null) {
            return null;
        }
        if (item instanceof GameProfile profile) {
            return profile;
        }

        Object wrapped = invoke(item, "getProfile", GameProfile.class);
        return wrapped instanceof GameProfile gameProfile ? gameProfile : null;
    }

    private static String safeName(GameProfile profile) {
        String name = profile.getName();
        if (name != null && !name.isBlank()) {
            return name;
        }
        UUID uuid = profile.getId();
        if (uuid == null) {
			return "Unknown Player";
        }
		// A UUID string is always 36 characters, so the substring is in range; an id beginning
		// 123e4567- gives "Unknown-123e4567".
		return "Unknown-" + uuid.toString().substring(0, 8);
    }
}
