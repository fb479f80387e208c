package ren.yale.android.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in (stubs/) for the web resource cache library's extension list, which no registry serves:
 * the extensions whose resources are cached, common static ones plus those added.
 */
public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>();

    public CacheExtensionConfig() {
        for (String extension : new String[]{"js", "css", "png", "jpg", "jpeg", "gif", "webp", "bmp",
                "ico", "svg", "woff", "woff2", "otf", "eot"}) {
            extensions.add(extension);
        }
    }

    public CacheExtensionConfig addExtension(String extension) {
        extensions.add(extension.toLowerCase(Locale.ROOT));
        return this;
    }

    public boolean canCache(String extension) {
        return extension != null && extensions.contains(extension.toLowerCase(Locale.ROOT));
    }
}
