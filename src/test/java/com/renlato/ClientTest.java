/*
 * Exercises RenlatoConfigScreen as opened from the Mods list. The constructor starts the test
 * server, opens the config screen and keeps both the screen and its parent, so each test starts
 * from a fresh screen. Tests edit fields or press buttons, then check which screen is shown, the
 * values in RenlatoConfig and, for Done, the saved renlato-common.toml. Tests that save restore
 * the defaults in a finally block. The last test checks which world preset a new CreateWorldScreen
 * selects.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ClientTest {
    private static final int INVALID = 0xFF5555;

    private final Minecraft minecraft = new Minecraft(400, 240);
    private final Screen modList;
    private final RenlatoConfigScreen screen;

    ClientTest() {
        TestWorld.server();
        modList = Host.openModConfig(minecraft);
        screen = (RenlatoConfigScreen) minecraft.screen;
    }

    private EditBox field(int row) {
        // Children hold edit boxes at indexes 0 to 4, a cycle button at 5 and one more edit box at
        // 6, so any row of 5 or more maps to index 6; field(6) and field(5) both return
        // children().get(6).
        return (EditBox) screen.children().get(row < 5 ? row : 6);
    }

    private Button button(int fromEnd) {
        // Counts from the end: button(1) is the last child, pressed as Done, and button(2) the one
        // before it, pressed as Reset.
        return (Button) screen.children().get(screen.children().size() - fromEnd);
    }

    private List<String> drawn() {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        // Renders the screen once into a fresh GuiGraphics and returns the text of each recorded
        // draw, in order.
        return graphics.drawn().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    @Test
    void doneSavesEveryRowAndReturnsToTheModsList() throws Exception {
        assertEquals(9, screen.children().size());
        assertTrue(drawn().containsAll(List.of("Renlato Configuration", "Overworld", "Nether", "Slime Chunk Divisor", "Bat Spawn Rules", "Renlato")));
        assertTrue(field(0).getTooltip().message().getString().startsWith("Sets slime-chunk rarity."));
        // Puts 45 into row 2 and presses the cycle button, which the assertions expect to move the
        // bat rule from RENLATO to OFF before Done saves both.
        field(2).m_94144_("45");
        ((CycleButton<?>) screen.children().get(5)).onPress();
        button(1).onPress();
        try {
            assertSame(modList, minecraft.screen);
            assertEquals(45, RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.get());
            assertEquals(RenlatoConfig.BatSpawnRules.OFF, RenlatoConfig.BAT_SPAWN_RULES.get());
            String file = Files.readString(TestWorld.GAME_DIR.resolve("config/renlato-common.toml"));
            assertTrue(file.contains("squidSpawnIntervalSeconds = 45") && file.contains("batSpawnRules = \"OFF\""));
        } finally {
            // Restores and saves the defaults even when an assertion fails, so the file on disk
            // matches what later tests expect.
            RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.set(90);
            RenlatoConfig.BAT_SPAWN_RULES.set(RenlatoConfig.BatSpawnRules.RENLATO);
            RenlatoConfig.SPEC.save();
        }
    }

    @Test
    void onlyFiveDigitsFitAndEmptyOrOutOfRangeTextBlocksDoneUntilReset() {
        EditBox divisor = field(0);
        // A non-digit is refused and the start value 500 stays; six digits are cut to five, and
        // 12345 shows in the INVALID colour with f_93623_ false on Done.
        divisor.charTyped('x');
        assertEquals("500", divisor.m_94155_());
        divisor.m_94144_("123456");
        assertEquals("12345", divisor.m_94155_());
        assertEquals(INVALID, divisor.getTextColor());
        assertFalse(button(1).f_93623_);
        divisor.m_94144_("10000");
        // Even with the divisor back at 10000, an empty last field keeps Done disabled, so
        // pressing it leaves this screen open.
        field(6).m_94144_("");
        assertEquals(INVALID, field(6).getTextColor());
        assertFalse(button(1).f_93623_);
        button(1).onPress();
        assertSame(screen, minecraft.screen);
        // Reset puts 500 and 120 back, re-enables Done, and the stored divisor is still 500
        // because nothing was saved.
        button(2).onPress();
        assertEquals("500", divisor.m_94155_());
        assertEquals("120", field(6).m_94155_());
        assertTrue(button(1).f_93623_);
        assertEquals(500, RenlatoConfig.SLIME_CHUNK_DIVISOR.get());
    }

    @Test
    void escapeReturnsWithoutSaving() {
        field(3).m_94144_("77");
        // Escape returns to the Mods list and drops the typed 77, so the outpost limit keeps 8.
        screen.keyPressed(Screen.KEY_ESCAPE);
        assertSame(modList, minecraft.screen);
        assertEquals(8, RenlatoConfig.OUTPOST_PILLAGER_LIMIT.get());
    }

    @Test
    void narrowRowsShortenLongLabelsAndResizeKeepsOneRowPerOption() {
        // After the resize the count must still be 9, so the rebuilt widgets do not sit beside the
        // old ones; two renders giving the same count show no label is drawn twice.
        screen.resize(minecraft, 200, 240);
        assertEquals(9, screen.children().size());
        List<String> labels = drawn();
        // At width 200 a label gets 148 pixels: 23 characters and "..." within them.
        assertTrue(labels.contains("Village Slime Safe Zone..."), labels.toString());
        assertTrue(labels.contains("Slime Chunk Divisor"));
        assertEquals(labels.size(), drawn().size());
    }

    @Test
    void freshCreateWorldSelectsTheRenlatoPresetAndOtherScreensKeepTheirs() {
        // The static opener for a fresh world must select renlato:renlato, while a screen given
        // the flat preset key keeps flat.
        CreateWorldScreen.m_232896_(minecraft, modList);
        assertEquals(new ResourceLocation("renlato", "renlato"),
                ((CreateWorldScreen) minecraft.screen).m_267748_().getWorldType().f_267398_().key().location());
        CreateWorldScreen other = new CreateWorldScreen(minecraft, modList, WorldCreationContext.load(),
                Optional.of(ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("flat"))), OptionalLong.empty());
        assertEquals(new ResourceLocation("flat"), other.m_267748_().getWorldType().f_267398_().key().location());
    }
}
