// Stand-in for Minecraft's start: creates the game and its window in the game directory, starts the
// mods as Fabric Loader and Sodium do, then runs the client loop at 20 ticks a second and takes the
// player's input as typed lines (see the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ExternalPageBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;

public final class Main {
    private static Minecraft game;
    private static final ConfigBuilder SODIUM = new ConfigBuilder();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // Only a leading --gameDir pair is read, and without it the working directory is used;
        // Minecraft's Main parses many options and accepts --gameDir anywhere.
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "").toAbsolutePath();
        start(gameDir);
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Game started in " + gameDir);
        for (String line = ""; !line.equals("quit"); line = Objects.requireNonNullElse(input.poll(), "")) {
            tick();
            try {
                System.out.print(command(line));
            } catch (RuntimeException exception) {
                System.out.println("cannot do '" + line + "': " + exception);
            }
        }
        GLFW.glfwTerminate();
    }

    public static void start(Path gameDir) throws Exception {
        FabricLoader loader = FabricLoader.start(gameDir);
        game = new Minecraft(gameDir);
        List<String> namespaces = new ArrayList<>(loader.getModIds());
        namespaces.add("minecraft");
        Component.loadLanguage(namespaces);
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        for (ConfigEntryPoint user : loader.getEntrypoints("sodium:config_api_user", ConfigEntryPoint.class)) {
            user.registerConfigLate(SODIUM);
        }
    }

    public static void tick() throws InterruptedException {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.fire(game);
        // Each tick only polls events, fires the end-tick listeners and sleeps a fixed 50 ms, with
        // no world update or rendering as in Minecraft's client loop.
        Thread.sleep(50);
    }

    public static String command(String line) throws InterruptedException {
        String[] words = line.trim().split(" ", 3);
        StringBuilder out = new StringBuilder();
        switch (words[0]) {
            case "" -> {
            }
            case "press" -> {
                KeyMapping mapping = game.options.keyMappings.stream()
                    .filter(key -> key.getName().equals(words[1])).findFirst().orElseThrow();
                mapping.click();
                out.append("pressed ").append(Component.translatable(mapping.getName()).getString())
                    .append(" (").append(mapping.getCategory().label().getString()).append(")\n");
            }
            case "f11" -> {
                game.getWindow().toggleFullScreen();
                game.options.fullscreen().set(game.getWindow().isFullscreen());
                game.options.save();
                out.append("fullscreen ").append(game.getWindow().isFullscreen()).append('\n');
            }
            case "sodium" -> {
                // Sodium opens its own options screen listing each mod's pages; here an empty
                // screen titled Video Settings is opened and the list is printed instead.
                game.gui.setScreen(new Screen(Component.literal("Video Settings")) {
                });
                int number = 0;
                for (ModOptionsBuilder mod : SODIUM.modOptions()) {
                    out.append(mod).append('\n');
                    for (ExternalPageBuilder page : mod.pages()) {
                        out.append("  page ").append(++number).append(": ").append(page.name().getString()).append('\n');
                    }
                }
            }
            case "page" -> SODIUM.modOptions().stream().flatMap(mod -> mod.pages().stream())
                .skip(Integer.parseInt(words[1]) - 1L).findFirst().orElseThrow().open(game.gui.screen);
            case "click" -> ((Button) widget(words[1])).onPress();
            case "type" -> ((EditBox) widget(words[1])).setValue(words.length > 2 ? words[2] : "");
            case "screen" -> {
                Screen screen = game.gui.screen;
                if (screen == null) {
                    out.append("no screen\n");
                } else {
                    out.append("screen: ").append(screen.getTitle().getString()).append('\n');
                    screen.extractRenderState(new GuiGraphicsExtractor(out), 0, 0, 0);
                }
            }
            case "window" -> out.append(window());
            case "move" -> GLFW.glfwSetWindowPos(game.getWindow().handle(), Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
            }
            default -> out.append("commands: press NAME, f11, sodium, page N, screen, click N, type N TEXT, window, move X Y, wait N, quit\n");
        }
        return out.toString();
    }

    private static Object widget(String number) {
        return game.gui.screen.children().get(Integer.parseInt(number) - 1);
    }

    private static String window() {
        long handle = game.getWindow().handle();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer first = stack.mallocInt(1);
            IntBuffer second = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, first, second);
            String position = first.get(0) + "," + second.get(0);
            GLFW.glfwGetWindowSize(handle, first, second);
            return "window at " + position + " size " + first.get(0) + "x" + second.get(0)
                + (GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_DECORATED) == GLFW.GLFW_TRUE ? " decorated" : " undecorated")
                + (game.getWindow().isFullscreen() ? " on monitor" : " windowed")
                + ", fullscreen option " + game.options.fullscreen().get() + "\n";
        }
    }
}
