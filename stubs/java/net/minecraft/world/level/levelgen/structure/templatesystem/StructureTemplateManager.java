// Stand-in for Minecraft 1.20.1's StructureTemplateManager (not shipped): the plain structures use no templates.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public final class StructureTemplateManager {
}
