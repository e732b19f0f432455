/*
 * Holds a per-thread flag that code placing a paired gateway sets with begin and clears with end,
 * so checks on that thread in between see true; end removes the value, so later reads fall back to
 * false.
 */
package com.renlato;

public final class RenlatoGatewayPlacementContext {
    // Per-thread flag marking that a paired gateway is being placed.
    private static final ThreadLocal<Boolean> PAIRED_GATEWAY =
            ThreadLocal.withInitial(() -> false);

    private RenlatoGatewayPlacementContext() {
    }

    public static boolean isPairedGatewayPlacement() {
        return PAIRED_GATEWAY.get();
    }

    public static void beginPairedGatewayPlacement() {
        PAIRED_GATEWAY.set(true);
    }

    public static void endPairedGatewayPlacement() {
        PAIRED_GATEWAY.remove();
    }
}
