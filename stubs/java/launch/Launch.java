// Stand-in for the part of Forge's launcher that applies mixins (not shipped): boots Mixin with the
// mod's mixin config, and loads the game, the mod and the host through a class loader that passes
// every class through the Mixin transformer. main(host class, args...) runs the host's main there.
package launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    // The game's, Forge's, the mod's and the host's packages; the tests live in the mod's.
    private static final String[] TRANSFORMED = {"net.minecraft.", "net.minecraftforge.", "com.mojang.", "com.renlato.", "host."};

    private static ClassLoader loader;

    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(loader());
        Method main = Class.forName(args[0], true, loader()).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    public static synchronized ClassLoader loader() {
        if (loader == null) {
            MixinBootstrap.init();
            // The side is always client here; Forge's launcher sets it from the running
            // distribution.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("renlato.mixins.json");
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start Mixin's default phase", e);
            }
            loader = new TransformingLoader(Launch.class.getClassLoader());
        }
        return loader;
    }

    private static final class TransformingLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        TransformingLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (Arrays.stream(TRANSFORMED).noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        bytes = MixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
