package stats;

/**
 * The strategy id of the last strategy list the server answered (app.api.ConfigNet).
 */
public class StrategyHolder {
    public static final StrategyHolder instance = new StrategyHolder();
    public volatile String strategyId;

    public static StrategyHolder getInstance() {
        return instance;
    }
}
