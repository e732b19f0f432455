/*
 * Client screen that edits the common config: m_7856_ rebuilds the layout, adding one digits-only
 * field per integer option and a cycle button for bat rules, and records each field with its
 * config handle, default and range in intOptions and each label in labels for m_88315_ to draw.
 * Each text change reruns updateValidation, which recolors out-of-range fields and sets the Done
 * button's f_93623_ flag. Done writes every value and saves the spec; Reset only refills the
 * widgets, so nothing is stored until Done. m_7379_ and Done both return to the parent screen.
 */
package com.renlato;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class RenlatoConfigScreen extends Screen {
    /**
     * Vertical step between rows: a 20-pixel control plus a 2-pixel gap.
     */
    private static final int ROW_HEIGHT = 22;
    private static final int FIELD_WIDTH = 104;
    private static final int DEFAULT_TEXT_COLOR = 0xE0E0E0;
    /**
     * Used for any field whose text parseInRange rejects.
     */
    private static final int INVALID_TEXT_COLOR = 0xFF5555;

    private final Screen parent;
    /**
     * Filled by addIntOption in layout order; updateValidation, resetDefaults, saveAndClose and
     * m_86600_ all iterate it.
     */
    private final List<IntOption> intOptions = new ArrayList<>();
    private final List<LabelRow> labels = new ArrayList<>();
    /**
     * Held as a field so resetDefaults and saveAndClose can reach the bat selection after layout.
     */
    private CycleButton<RenlatoConfig.BatSpawnRules> batRulesButton;
    /**
     * Null until the first layout finishes, which is why updateValidation checks it before use.
     */
    private Button doneButton;

    public RenlatoConfigScreen(Screen parent) {
        super(Component.m_237115_("renlato.configuration"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The layout can run more than once on the same instance; without clearing, the lists
        // would keep stale fields and labels from the previous pass.
        intOptions.clear();
        labels.clear();

        // Content width is f_96543_ - 20 clamped to 260..320; for a width of 427 this gives 320,
        // so left = (427 - 320) / 2 = 53, fieldX = 53 + 320 - 104 = 269 and labelMaxWidth = 269 -
        // 53 - 8 = 208.
        int contentWidth = Math.min(320, Math.max(260, f_96543_ - 20));
        int left = (f_96543_ - contentWidth) / 2;
        int fieldX = left + contentWidth - FIELD_WIDTH;
        int labelMaxWidth = Math.max(120, fieldX - left - 8);
        // Rows start below the title at 12 and the Overworld header at 30.
        int y = 43;

        // These defaults and ranges repeat those in RenlatoConfig; Reset uses the numbers
        // given here.
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.slimeChunkDivisor",
                RenlatoConfig.SLIME_CHUNK_DIVISOR, 500, 0, 10_000);
        y += ROW_HEIGHT;
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.slimeVillageSafeZoneBlocks",
                RenlatoConfig.SLIME_VILLAGE_SAFE_ZONE_BLOCKS, 48, 0, 512);
        y += ROW_HEIGHT;
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.squidSpawnIntervalSeconds",
                RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS, 90, 0, 3600);
        y += ROW_HEIGHT;
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.outpostPillagerLimit",
                RenlatoConfig.OUTPOST_PILLAGER_LIMIT, 8, 0, 100);
        y += ROW_HEIGHT;
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.ruinedAncientPortalRarity",
                RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY, 5, 0, 100);
        y += ROW_HEIGHT;

        Component batLabel = Component.m_237115_("renlato.config.batSpawnRules");
        // Labels sit 6 pixels below their 20-pixel control's top so the two line up.
        labels.add(new LabelRow(batLabel, left, y + 6, labelMaxWidth));
        // The button starts on the stored value and takes its choices from values(), so cycling
        // follows enum order.
        batRulesButton = CycleButton.m_168894_(RenlatoConfigScreen::batRuleName)
                .m_168961_(RenlatoConfig.BatSpawnRules.values())
                .m_168948_(RenlatoConfig.BAT_SPAWN_RULES.get())
                .m_168929_()
                .m_168930_(fieldX, y, FIELD_WIDTH, 20, batLabel);
        batRulesButton.m_257544_(Tooltip.m_257550_(
                Component.m_237115_("renlato.config.batSpawnRules.tooltip")
        ));
        m_142416_(batRulesButton);
        // Extra gap before the Nether section header.
        y += ROW_HEIGHT + 15;

        // The Nether header is drawn 10 pixels above the Strider row, inside the extra 15-pixel
        // gap, and gets the full content width because no field sits beside it.
        int netherHeaderY = y - 10;
        labels.add(new LabelRow(
                Component.m_237115_("renlato.configuration.nether"),
                left,
                netherHeaderY,
                contentWidth
        ));
        addIntOption(left, fieldX, labelMaxWidth, y,
                "renlato.config.striderSpawnIntervalSeconds",
                RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS, 120, 0, 3600);

        // Buttons sit 28 pixels above the bottom unless the rows run lower, in which case they go
        // 28 below the last row; width is half the content less a gap, capped at 150, so 320 gives
        // 150 and 260 gives 126.
        int buttonY = Math.max(y + 28, this.f_96544_ - 28);
        int buttonWidth = Math.min(150, (contentWidth - 8) / 2);
        m_142416_(Button.m_253074_(
                        Component.m_237115_("controls.reset"),
                        button -> resetDefaults()
                )
                .m_252987_(left, buttonY, buttonWidth, 20)
                .m_253136_());
        doneButton = m_142416_(Button.m_253074_(
                        Component.m_237115_("gui.done"),
                        button -> saveAndClose()
                )
                .m_252987_(left + contentWidth - buttonWidth, buttonY, buttonWidth, 20)
                .m_253136_());

        // Run once after layout so Done matches the initial values; a stored value outside this
        // screen's range starts red.
        updateValidation();
    }

    private void addIntOption(
            int labelX,
            int fieldX,
            int labelMaxWidth,
            int y,
            String translationKey,
            ForgeConfigSpec.ConfigValue<Integer> config,
            int defaultValue,
            int min,
            int max
    ) {
        Component label = Component.m_237115_(translationKey);
        labels.add(new LabelRow(label, labelX, y + 6, labelMaxWidth));

        EditBox field = new EditBox(this.f_96547_, fieldX, y, FIELD_WIDTH, 20, label);
        // Five characters fit the largest accepted value, 10000.
        field.m_94199_(5);
        // Only digits may be typed; range is checked in updateValidation.
        field.m_94153_(value -> value.isEmpty()
                || value.chars().allMatch(Character::isDigit));
        // The text is set before the change callback is attached below, so this initial value does
        // not trigger updateValidation.
        field.m_94144_(Integer.toString(config.get()));
        field.m_257544_(Tooltip.m_257550_(Component.m_237115_(translationKey + ".tooltip")));
        field.m_94151_(value -> this.updateValidation());
        m_142416_(field);
        intOptions.add(new IntOption(config, field, defaultValue, min, max));
    }

    /**
     * The switch expression must cover every enum constant, so adding a constant fails to compile
     * until it gets a label key here.
     */
    private static Component batRuleName(RenlatoConfig.BatSpawnRules value) {
        return switch (value) {
            case MINECRAFT_DEFAULT -> Component.m_237115_("renlato.config.batSpawnRules.value.minecraftDefault");
            case RENLATO -> Component.m_237115_("renlato.config.batSpawnRules.value.renlato");
            case OFF -> Component.m_237115_("renlato.config.batSpawnRules.value.off");
        };
    }

    /**
     * A field is valid only when parseInRange returns a value; for example '600' for the safe zone
     * (range 0..512) or an empty field turns it red and makes allValid false.
     */
    private void updateValidation() {
        boolean allValid = true;
        for (IntOption option : intOptions) {
            boolean valid = parseInRange(option.field().m_94155_(), option.min(), option.max()) != null;
            option.field().m_94202_(valid ? DEFAULT_TEXT_COLOR : INVALID_TEXT_COLOR);
            allValid &= valid;
        }
        if (doneButton != null) {
            doneButton.f_93623_ = allValid;
        }
    }

    /**
     * Null means invalid: empty text, text Integer.parseInt rejects, or a number outside [min,
     * max]; with range 0..512, '48' gives 48 and '600' gives null.
     */
    private static Integer parseInRange(String value, int min, int max) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            int parsed = Integer.parseInt(value);
            return parsed >= min && parsed <= max ? parsed : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Only the widgets change here; the config keeps its values until Done runs saveAndClose.
     */
    private void resetDefaults() {
        for (IntOption option : intOptions) {
            option.field().m_94144_(Integer.toString(option.defaultValue()));
        }
        // RENLATO repeats the default defined in RenlatoConfig.
        batRulesButton.m_168892_(RenlatoConfig.BatSpawnRules.RENLATO);
        updateValidation();
    }

    /**
     * Each value is reparsed at save time; at the first field that fails parseInRange the method
     * returns without saving or closing.
     */
    private void saveAndClose() {
        for (IntOption option : intOptions) {
            Integer value = parseInRange(option.field().m_94155_(), option.min(), option.max());
            if (value == null) {
                return;
            }
            option.config().set(value);
        }

        RenlatoConfig.BAT_SPAWN_RULES.set(batRulesButton.m_168883_());
        // A single save after all values are set covers every option at once.
        RenlatoConfig.SPEC.save();
        closeToParent();
    }

    @Override
    public void m_86600_() {
        for (IntOption option : intOptions) {
            option.field().m_94120_();
        }
    }

    @Override
    public void m_7379_() {
        closeToParent();
    }

    /**
     * f_96541_ is checked for null, so closing is skipped rather than throwing.
     */
    private void closeToParent() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        // The Overworld header lines up with the first label's x, falling back to 10 if there are
        // no labels.
        graphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("renlato.configuration.overworld"),
                labels.isEmpty() ? 10 : labels.get(0).x(),
                30,
                0xFFFFFF,
                false
        );

        for (LabelRow row : labels) {
            Component text = row.text();
            // Truncate labels that do not fit in front of their field.
            if (this.f_96547_.m_92852_(text) > row.maxWidth()) {
                text = Component.m_237113_(this.f_96547_.m_92834_(
                        text.getString(),
                        row.maxWidth() - 8
                ) + "...");
            }
            graphics.m_280614_(this.f_96547_, text, row.x(), row.y(), DEFAULT_TEXT_COLOR, false);
        }

        // The super call comes last, so whatever it draws goes on top of the labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Ties an edit field to the config handle it writes and to the default and inclusive range
     * used by reset and validation.
     */
    private record IntOption(
            ForgeConfigSpec.ConfigValue<Integer> config,
            EditBox field,
            int defaultValue,
            int min,
            int max
    ) {
    }

    /**
     * maxWidth is the pixel limit past which m_88315_ shortens the text.
     */
    private record LabelRow(Component text, int x, int y, int maxWidth) {
    }
}
