/*
 * Arms a time-limited hang detector when a server player travels to the dimension Level.f_46429_,
 * and logs a full JVM thread dump if server ticks stop during that window. onTravelToDimension and
 * onServerTick record the server thread and a System.nanoTime heartbeat in volatile statics. A
 * single daemon monitor thread polls those fields once a second. onServerStopped clears the shared
 * state, so the monitor idles until the next arming.
 */
package com.renlato;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import org.slf4j.Logger;

public final class RenlatoHangWatchdog {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * 120 s: how long after travel the heartbeat is tracked and stalls are reported.
     */
    private static final long WATCH_WINDOW_NANOS = 120_000_000_000L;
    /**
     * A stall counts once the heartbeat is 10 s old; with 1 s polling the dump comes at most about
     * one poll later.
     */
    private static final long STALL_THRESHOLD_NANOS = 10_000_000_000L;
    private static final long POLL_MILLIS = 1_000L;

    private static volatile long armedUntilNanos;
    private static volatile long lastServerTickNanos;
    private static volatile Thread serverThread;
    /**
     * Limits output to one dump per arming; reset by each new travel and by server stop.
     */
    private static volatile boolean dumpWritten;
    /**
     * Guarded by the synchronized ensureMonitorStarted, so at most one monitor thread is created;
     * server stop leaves it true, so the same thread keeps polling.
     */
    private static boolean monitorStarted;

    private RenlatoHangWatchdog() {
    }

    public static void onTravelToDimension(final EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }

        if (!Level.f_46429_.equals(event.getDimension())) {
            return;
        }

        // Each qualifying travel restarts the window from now, e.g. travel at t=0 s and again at
        // t=100 s extends tracking to t=220 s.
        final long now = System.nanoTime();
        serverThread = Thread.currentThread();
        // Seeding the heartbeat here lets a hang that begins before the next tick still be caught
        // 10 s after travel.
        lastServerTickNanos = now;
        armedUntilNanos = now + WATCH_WINDOW_NANOS;
        dumpWritten = false;
        ensureMonitorStarted();

        LOGGER.warn("[Renlato diagnostic] Nether travel detected. Server-hang watchdog armed for 120 seconds; a thread dump will be written if server ticks stop for 10 seconds.");
    }

    public static void onServerTick(final TickEvent.ServerTickEvent event) {
        final long now = System.nanoTime();
        // The heartbeat only advances while armed; after the window the first tick zeroes
        // armedUntilNanos, which the monitor treats as idle.
        if (now <= armedUntilNanos) {
            serverThread = Thread.currentThread();
            lastServerTickNanos = now;
            return;
        }

        if (armedUntilNanos != 0L) {
            armedUntilNanos = 0L;
        }
    }

    public static void onServerStopped(final ServerStoppedEvent event) {
        armedUntilNanos = 0L;
        lastServerTickNanos = 0L;
        serverThread = null;
        dumpWritten = false;
    }

    private static synchronized void ensureMonitorStarted() {
        if (monitorStarted) {
            return;
        }

        monitorStarted = true;
        final Thread monitor = new Thread(RenlatoHangWatchdog::monitorLoop, "Renlato-Nether-Hang-Watchdog");
        // Daemon, so the poller does not keep the JVM alive at shutdown.
        monitor.setDaemon(true);
        monitor.start();
    }

    private static void monitorLoop() {
        while (true) {
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (final InterruptedException interrupted) {
                // Restores the interrupt flag and ends the loop; nothing restarts the monitor,
                // since monitorStarted stays true.
                Thread.currentThread().interrupt();
                return;
            }

            final long now = System.nanoTime();
            // Each volatile is read once so the checks below do not re-read fields that other
            // threads may change mid-pass.
            final long armedUntil = armedUntilNanos;
            final long heartbeat = lastServerTickNanos;
            // Only check while armed, with a heartbeat recorded and no dump written yet.
            if (armedUntil == 0L || now > armedUntil || heartbeat == 0L || dumpWritten) {
                continue;
            }

            // Example: last tick at t=3 s and a poll at t=13.2 s give 10.2 s, which passes the
            // threshold; dumpWritten is set before the dump so later polls skip it.
            if (now - heartbeat >= STALL_THRESHOLD_NANOS) {
                dumpWritten = true;
                writeThreadDump(now - heartbeat);
            }
        }
    }

    private static void writeThreadDump(final long stalledNanos) {
        final double stalledSeconds = stalledNanos / 1_000_000_000.0D;
        final Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        final Thread capturedServerThread = serverThread;

        LOGGER.error("================ RENLATO NETHER HANG DIAGNOSTIC BEGIN ================");
        LOGGER.error("Server tick heartbeat has not advanced for {} seconds after Nether travel. If the integrated server was intentionally paused, this dump can be ignored.",
                String.format(Locale.ROOT, "%.1f", stalledSeconds));

        if (capturedServerThread != null) {
            LOGGER.error("--- SERVER THREAD (most important) ---");
            // Falls back to the thread's own stack trace if the snapshot map has no entry for it.
            StackTraceElement[] serverTrace = traces.get(capturedServerThread);
            if (serverTrace == null) {
                serverTrace = capturedServerThread.getStackTrace();
            }

            logThread(capturedServerThread, serverTrace);
        }

        LOGGER.error("--- ALL JVM THREADS ---");
        final ArrayList<Map.Entry<Thread, StackTraceElement[]>> entries = new ArrayList<>(traces.entrySet());
        // Sorted by thread name for stable output; the loop skips the server thread, which was
        // already logged first.
        entries.sort(Comparator.comparing(entry -> entry.getKey().getName()));
        for (final Map.Entry<Thread, StackTraceElement[]> entry : entries) {
            if (entry.getKey() == capturedServerThread) {
                continue;
            }

            logThread(entry.getKey(), entry.getValue());
        }

        LOGGER.error("================= RENLATO NETHER HANG DIAGNOSTIC END =================");
    }

    private static void logThread(final Thread thread, final StackTraceElement[] trace) {
        LOGGER.error("\"{}\" id={} state={} daemon={}", thread.getName(), thread.getId(), thread.getState(), thread.isDaemon());
        for (final StackTraceElement element : trace) {
            LOGGER.error("    at {}", element);
        }
    }
}
