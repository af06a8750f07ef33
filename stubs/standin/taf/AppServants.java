package standin.taf;

/**
 * The servants of the app's TAF stand-in. Each part registers its own here (one line each) or on
 * its own TafStandIn in its tests: server.register(servantName, servant).
 */
public final class AppServants {
    public final LoginServant login;
    public final StatServant stat = new StatServant();
    public final standin.hq.HqServants hq;
    public final FinanceServant finance = new FinanceServant();
    public final NewsServant news = new NewsServant();
    public final UpgradeServant upgrade = new UpgradeServant();

    private AppServants(TafStandIn server) {
        login = new LoginServant(server);
        server.register("login", login);
        server.register("stat", stat);
        hq = standin.hq.HqServants.register(server);
        server.register("hk_stockbase", finance);
        standin.trade.TafTradeServants.register(server);
        server.register("htzq_news_broker", news);
        server.register("upgrade", upgrade);
    }

    public static AppServants register(TafStandIn server) {
        return new AppServants(server);
    }
}
