// Stand-in for Forge 47's Event (not shipped): an event with a result.
package net.minecraftforge.eventbus.api;

/**
 * There is no cancellation here, unlike Forge's Event.
 */
public class Event {
    private Result result = Result.DEFAULT;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
