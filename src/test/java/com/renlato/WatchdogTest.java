/*
 * Checks a watchdog that reports to System.err when a player enters the level keyed by
 * Level.f_46429_, and dumps threads once the server stops ticking. The test redirects System.err
 * into a buffer and counts marker strings in it. It ticks the server for 11 seconds, then sleeps
 * without ticking until a dump appears. Finally it checks that arming again after stopServer
 * produces no second dump. The original stream is restored in finally.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

import org.junit.jupiter.api.Test;

class WatchdogTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    private int count(String text) {
        // split with limit -1 keeps trailing empty strings, so the piece count minus one equals
        // the number of occurrences: "xax" split on "a" gives 2 pieces, so 1 match. The text is
        // treated as a regex.
        return log.toString().split(text, -1).length - 1;
    }

    /**
     * Calls tickServer roughly every 50 ms by wall clock until millis have passed, so the number
     * of ticks depends on how long each one takes.
     */
    private void tickFor(MinecraftServer server, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            server.tickServer();
            Thread.sleep(50);
        }
    }

    @Test
    void netherTravelThenTenSecondsWithoutTicksDumpsEveryThreadOnce() throws Exception {
        MinecraftServer server = TestWorld.server();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            ServerPlayer player = new ServerPlayer(server.m_129880_(Level.f_46428_));
            player.changeDimension(server.m_129880_(Level.f_46430_));
            // Neither moving the player into the level keyed by f_46430_ nor posting a travel
            // event toward f_46429_ for an entity made from EntityType.f_20513_ may arm the
            // watchdog. Only the player's own move into f_46429_ below does.
            MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(EntityType.f_20513_.m_20615_(player.m_284548_()), Level.f_46429_));
            assertEquals(0, count("watchdog armed"));
            player.changeDimension(server.m_129880_(Level.f_46429_));
            assertEquals(1, count("watchdog armed"));
            // While ticks keep arriving for 11 s, no dump may appear.
            tickFor(server, 11_000);
            assertEquals(0, count("DIAGNOSTIC BEGIN"));

            // After 13 s with no ticks, exactly one BEGIN and END pair must be logged.
            Thread.sleep(13_000);
            String dump = log.toString();
            assertEquals(1, count("DIAGNOSTIC BEGIN"));
            assertEquals(1, count("DIAGNOSTIC END"));
            int serverThread = dump.indexOf("--- SERVER THREAD");
            // The server-thread section must start after the beginning of the log and before the
            // all-threads section. The test thread's quoted name must appear inside it, because
            // this thread is the one that called tickServer.
            assertTrue(serverThread > 0 && serverThread < dump.indexOf("--- ALL JVM THREADS"));
            assertTrue(dump.indexOf("\"" + Thread.currentThread().getName() + "\"", serverThread) < dump.indexOf("--- ALL JVM THREADS"));
            assertTrue(dump.contains("\"Renlato-Nether-Hang-Watchdog\""));

            // Leaving and re-entering arms the watchdog again, but after stopServer, 12 s of
            // silence must not add a second dump.
            player.changeDimension(server.m_129880_(Level.f_46428_));
            player.changeDimension(server.m_129880_(Level.f_46429_));
            server.stopServer();
            Thread.sleep(12_000);
            assertEquals(1, count("DIAGNOSTIC BEGIN"));
        } finally {
            System.setErr(err);
        }
    }
}
