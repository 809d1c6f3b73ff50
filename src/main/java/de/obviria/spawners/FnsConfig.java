/*
 * Reads the mod's properties file from the loader's config directory into public static settings,
 * clamps each number into a fixed range, and writes the clamped values straight back so the file
 * lists every key. The older file name is read only when the current one is absent, while writing
 * always targets the current name. Callers read the fields directly, so load must run before
 * anything uses them.
 */
package de.obviria.spawners;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/** Small config file: config/frit-ore-production-spawners.properties */
public final class FnsConfig {
    /**
     * Also sizes every spawner inventory in SpawnerData (45 slots per page, so 4500 slots), while
     * maxPages only limits how far production fills it.
     */
    public static final int HARD_MAX_PAGES = 100;

    public static int maxPages = HARD_MAX_PAGES;
    public static int hologramRange = 8;
    public static int hologramRefreshTicks = 40;
    public static boolean holograms = true;
    public static int maxSpawnerStack = SpawnerData.MAX_STACK;

    private FnsConfig() {
    }

    /**
     * A missing key parses the default, and the result is clamped, so hologram_range=500 becomes
     * 16; a non-numeric value returns defaultValue as it is.
     */
    private static int bounded(Properties p, String key, int defaultValue, int lo, int hi) {
        try {
            return Math.max(lo, Math.min(hi, Integer.parseInt(p.getProperty(key, String.valueOf(defaultValue)).trim())));
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    public static void load() {
        try {
            Path configDir = FMLPaths.CONFIGDIR.get();
            Path file = configDir.resolve("frit-ore-production-spawners.properties");
            Path legacyFile = configDir.resolve("frit-neoforged-spawners.properties");
            Properties p = new Properties();
            Path source = Files.exists(file) ? file : legacyFile;

            if (Files.exists(source)) {
                try (InputStream in = Files.newInputStream(source)) {
                    p.load(in);
                }
            }

            maxPages = bounded(p, "max_pages", HARD_MAX_PAGES, 1, HARD_MAX_PAGES);
            hologramRange = bounded(p, "hologram_range", 8, 1, 16);
            hologramRefreshTicks = bounded(p, "hologram_refresh_ticks", 40, 20, 200);
            maxSpawnerStack = bounded(p, "max_spawner_stack", SpawnerData.MAX_STACK, 1, SpawnerData.MAX_STACK);
            // Any text other than true, ignoring case, turns holograms off.
            holograms = Boolean.parseBoolean(p.getProperty("holograms", "true"));

            p.setProperty("max_pages", String.valueOf(maxPages));
            p.setProperty("hologram_range", String.valueOf(hologramRange));
            p.setProperty("hologram_refresh_ticks", String.valueOf(hologramRefreshTicks));
            p.setProperty("max_spawner_stack", String.valueOf(maxSpawnerStack));
            p.setProperty("holograms", String.valueOf(holograms));
            Files.createDirectories(file.getParent());
            try (OutputStream os = Files.newOutputStream(file)) {
                p.store(os, "Frit Ore Production Spawners (restart the world/server after changes)");
            }
        } catch (Exception ex) {
            // A failure partway through leaves the fields already assigned with their new values
            // and the rest at their previous values.
            System.err.println("[FPS] Cannot read/write config: " + ex.getMessage());
        }
    }
}
