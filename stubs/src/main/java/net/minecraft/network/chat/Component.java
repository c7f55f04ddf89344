// Stand-in for Minecraft: a text, literal or translated, with the parts appended to it; translations
// come from assets/<namespace>/lang/en_us.json on the classpath, and a key without one shows as itself.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a literal text or a translation key, plus the siblings appended to it, and looks keys up
 * in one static map shared by every instance each time getString runs; append changes this object
 * and returns it.
 */
public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translated;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public static void loadLanguage(List<String> namespaces) throws IOException {
        for (String namespace : namespaces) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component empty() {
        return literal("");
    }

    public Component append(String text) {
        return append(literal(text));
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder result = new StringBuilder(translated ? LANGUAGE.getOrDefault(text, text) : text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }
}
